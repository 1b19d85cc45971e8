package edu.alrizo.discoverysedge.foliomodel;

/**
 * The orientations a folio's content is made for.
 */
public enum SupportedOrientations {
    NONE,
    PORTRAIT_ONLY,
    LANDSCAPE_ONLY,
    BOTH
}
