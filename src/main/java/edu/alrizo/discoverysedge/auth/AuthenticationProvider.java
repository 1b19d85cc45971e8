package edu.alrizo.discoverysedge.auth;

import edu.alrizo.discoverysedge.entitlement.DirectEntitlementResponse;
import edu.alrizo.discoverysedge.entitlement.DirectEntitlementService;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the entitlement token of the signed-in user; its changed signal carries whether a user is
 * signed in.
 */
@Singleton
public class AuthenticationProvider
{
    private final DirectEntitlementService _directEntitlementService;
    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;
    private volatile String _authToken = null;

    @Inject
    public AuthenticationProvider(SignalFactory signalFactory, DirectEntitlementService directEntitlementService)
    {
        _directEntitlementService = directEntitlementService;
        _authenticationChangedSignal = signalFactory.createSignal();
    }

    public boolean isAuthenticated()
    {
        return _authToken != null;
    }

    /**
     * @return the token of the signed-in user, or null.
     */
    public String getAuthToken()
    {
        return _authToken;
    }

    /**
     * Asks the direct entitlement server for a token for the credentials and keeps it.
     *
     * @return the server's response; it holds a token only when the sign-in succeeded.
     */
    public DirectEntitlementResponse signIn(String username, String password) throws Exception
    {
        DirectEntitlementResponse response = _directEntitlementService.getToken(username, password);
        if (response.token != null && !response.token.isEmpty())
        {
            _authToken = response.token;
            _authenticationChangedSignal.dispatch(true);
        }
        return response;
    }

    public void logout()
    {
        if (_authToken != null)
        {
            _authToken = null;
            _authenticationChangedSignal.dispatch(false);
        }
    }

    public Signal<Boolean> getAuthenticationChangedSignal()
    {
        return _authenticationChangedSignal;
    }
}
