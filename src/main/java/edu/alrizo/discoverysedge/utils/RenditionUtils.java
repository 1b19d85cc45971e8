/*
 * An injectable class with no fields or methods beyond its constructor.
 */
package edu.alrizo.discoverysedge.utils;

import javax.inject.Inject;

public class RenditionUtils
{
    @Inject
    public RenditionUtils()
    {
    }
}
