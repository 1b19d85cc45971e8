/*
 * Fetches the signed-in user's entitlements with a GET to the URL in the setting
 * Endpoints/Entitlements. The token from AuthenticationProvider is sent as the authToken parameter
 * when there is one, and the response body goes to EntitlementParser. Each failure comes out as
 * EntitlementException with a code. No connection or an I/O error gives NETWORK_UNAVAILABLE, a
 * status that HttpUtils rejects gives BAD_RESPONSE, and unreadable XML gives PARSE_ERROR. The
 * connection is disconnected in every case.
 */
package edu.alrizo.discoverysedge.entitlement;

import edu.alrizo.discoverysedge.ViewerExceptionCode;
import edu.alrizo.discoverysedge.auth.AuthenticationProvider;
import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.entitlement.exceptions.EntitlementException;
import edu.alrizo.discoverysedge.utils.HttpUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The entitlements of the signed-in user, from the publisher's server.
 */
@Singleton
public class EntitlementService
{
    private final AuthenticationProvider _authenticationProvider;
    private final EntitlementParser _parser;
    private final HttpUtils _httpUtils;
    private final SettingsService _settingsService;

    @Inject
    public EntitlementService(AuthenticationProvider authenticationProvider, EntitlementParser parser, HttpUtils httpUtils,
            SettingsService settingsService)
    {
        _authenticationProvider = authenticationProvider;
        _parser = parser;
        _httpUtils = httpUtils;
        _settingsService = settingsService;
    }

    /**
     * Asks the server at the setting Endpoints/Entitlements with the signed-in user's token.
     *
     * @return the user's entitlements; none when no one is signed in.
     */
    public List<Entitlement> getEntitlements() throws EntitlementException
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // With no token the request is still sent, just without the authToken parameter.
        String token = _authenticationProvider.getAuthToken();
        if (token != null)
        {
            params.add(new BasicNameValuePair("authToken", token));
        }
        HttpURLConnection connection = _httpUtils.createConnection(_settingsService.getString("Endpoints/Entitlements"), params, null, null,
            null, "GET", 0L);
        // A null connection is reported as a network failure before any response is read.
        if (connection == null)
        {
            throw new EntitlementException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "No connection to the entitlement server");
        }
        try
        {
            int responseCode = connection.getResponseCode();
            // A rejected status is thrown with its numeric code in the message, and the body is
            // not read.
            if (!HttpUtils.isHttpSuccessful(responseCode))
            {
                throw new EntitlementException(ViewerExceptionCode.BAD_RESPONSE, "The entitlement server answered " + responseCode);
            }
            // The parser closes the body stream itself once it has read all of it.
            return _parser.parseEntitlements(connection.getInputStream());
        }
        catch (IOException e)
        {
            throw new EntitlementException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "The entitlement server could not be asked", e);
        }
        catch (EntitlementParserException e)
        {
            throw new EntitlementException(ViewerExceptionCode.PARSE_ERROR, "The entitlements could not be read", e);
        }
        finally
        {
            // Runs after the parse finishes or any exception is thrown, so the body has been read
            // or abandoned by then.
            connection.disconnect();
        }
    }
}
