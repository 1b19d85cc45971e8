/*
 * An empty injectable class with no state or behaviour.
 */
package edu.alrizo.discoverysedge.auth;

import javax.inject.Inject;

public class AuthenticationHandlerFactory
{
    @Inject
    public AuthenticationHandlerFactory()
    {
    }
}
