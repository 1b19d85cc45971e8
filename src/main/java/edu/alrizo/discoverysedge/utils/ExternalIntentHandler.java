/*
 * An injectable class with no fields or methods beyond its constructor.
 */
package edu.alrizo.discoverysedge.utils;

import javax.inject.Inject;

public class ExternalIntentHandler
{
    @Inject
    public ExternalIntentHandler()
    {
    }
}
