/*
 * Reports whether a user is signed in, as the authentication service's initial state for a page.
 */
package edu.alrizo.discoverysedge.jsapi;

import edu.alrizo.discoverysedge.auth.AuthenticationProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The sign-in state.
 */
@Singleton
public class AuthenticationApi extends JsApiService {

  private final AuthenticationProvider _authenticationProvider;

  @Inject
  public AuthenticationApi(AuthenticationProvider authenticationProvider) {
    _authenticationProvider = authenticationProvider;
  }

  @Override
  public String getName() {
    return "authenticationService";
  }

  @Override
  protected JSONObject getInitJson() {
    // The value is read each time the initial JSON is built.
    return createInitJson("isSignedIn", _authenticationProvider.isAuthenticated());
  }
}
