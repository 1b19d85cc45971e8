package edu.alrizo.discoverysedge.auth;

import edu.alrizo.discoverysedge.library.operation.SignIn;

/**
 * Starts a sign-in with the user's credentials.
 */
public interface ISignInHandler
{
    /**
     * @return the started sign-in, or null when none could start now.
     */
    SignIn signIn(String username, String password);
}
