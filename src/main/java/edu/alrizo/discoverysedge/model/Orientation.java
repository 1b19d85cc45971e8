/*
 * Screen orientation as the model reports it: portrait or landscape.
 */
package edu.alrizo.discoverysedge.model;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}
