/*
 * Lists four marketplace values, with NONE as the option for no marketplace.
 */
package edu.alrizo.discoverysedge.library.model;

public enum Marketplace {
    AMAZON,
    GOOGLE,
    SAMSUNG,
    NONE
}
