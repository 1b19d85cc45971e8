package edu.alrizo.discoverysedge.library.operation;

import com.google.common.base.Strings;

import edu.alrizo.discoverysedge.ViewerExceptionCode;
import edu.alrizo.discoverysedge.auth.AuthenticationProvider;
import edu.alrizo.discoverysedge.entitlement.DirectEntitlementResponse;
import edu.alrizo.discoverysedge.entitlement.exceptions.EntitlementException;
import edu.alrizo.discoverysedge.library.model.LibraryModel;

import javax.inject.Inject;

/**
 * Signs the user in with the credentials; fails with an EntitlementException (INVALID_CREDENTIALS)
 * when the server gives no token.
 */
public class SignIn extends Operation<Void>
{
    @Inject
    AuthenticationProvider _authenticationProvider;

    @Inject
    LibraryModel _libraryModel;

    private final String _userName;
    private final String _password;

    SignIn(String userName, String password)
    {
        super(true);
        _userName = userName;
        _password = password;
    }

    @Override
    public void postConstruct()
    {
        super.postConstruct();
        this.setOwner(_libraryModel);
    }

    @Override
    protected void doWork() throws Throwable
    {
        DirectEntitlementResponse response = _authenticationProvider.signIn(_userName, _password);
        if (Strings.isNullOrEmpty(response.token))
        {
            throw new EntitlementException(ViewerExceptionCode.INVALID_CREDENTIALS, "Sign in refused: " + response.httpResponseCode + " "
                    + response.errorCode);
        }
        // The catalog's entitlement types follow the user, so the next update asks for all of it.
        _libraryModel.setServerLastModifiedDate(_key, null);
    }
}
