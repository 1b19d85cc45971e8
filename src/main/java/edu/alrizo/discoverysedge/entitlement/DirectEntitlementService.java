package edu.alrizo.discoverysedge.entitlement;

import com.google.common.base.Strings;

import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;
import edu.alrizo.discoverysedge.signal.SignalFactory;
import edu.alrizo.discoverysedge.utils.DeviceUtils;
import edu.alrizo.discoverysedge.utils.HttpUtils;
import edu.alrizo.discoverysedge.utils.UriUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Handles direct entitlement and obtaining direct entitlement tokens.
 */
@Singleton
public class DirectEntitlementService
{
    private DirectEntitlementParser _xmlParser;

    private SettingsService _settingsService;

    private DeviceUtils _deviceUtils;
    private HttpUtils _httpUtils;

    @Inject
    public DirectEntitlementService(SignalFactory signalFactory, HttpUtils httpUtils, SettingsService settingsService, DeviceUtils deviceUtils,
            DirectEntitlementParser xmlParser)
    {
        _httpUtils = httpUtils;
        _settingsService = settingsService;
        _deviceUtils = deviceUtils;
        _xmlParser = xmlParser;
    }

    /**
     * Attempts to sign in with the given user credentials and retrieve the direct entitlement token.
     * 
     * @param username The id/username to use for the sign in attempt.
     * @param password The password to use for the sign in attempt.
     * @return The direct entitlement response; never null. Its default values are kept if no token could be obtained.
     * @throws Exception
     */
    public DirectEntitlementResponse getToken(String username, String password) throws Exception
    {
        // Returned as is, with httpResponseCode -1 and no token, on every early exit below.
        DirectEntitlementResponse response = new DirectEntitlementResponse();
        HttpURLConnection connection = null;

        // Both credentials are required; nothing is sent otherwise.
        if (Strings.isNullOrEmpty(username) || Strings.isNullOrEmpty(password))
        {
            DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
            return response;
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Version 1 sends the credentials as request parameters over GET. Version 2 POSTs them as
        // an escaped XML body. Any other value sends no credentials and still issues a GET.
        int version = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");

        String post = null;
        String method = "GET";

        // determine the version of direct entitlement we want to do against
        if (version == 1)
        {

            params.add(new BasicNameValuePair("emailAddress", username));
            params.add(new BasicNameValuePair("password", password));
        }
        else if (version == 2)
        {
            method = "POST";
            post = _xmlParser.createCredentialsPayload(username, password);
        }

        // parameters identifying the application and device
        params.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
        // These three parameters are sent for every version, alongside any credentials added
        // above.
        params.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
        params.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));

        try
        {
            String endpoint = _settingsService.getString("Endpoints/DirectEntitlement");
            if (!Strings.isNullOrEmpty(endpoint))
            {
                List<Header> headers = new ArrayList<Header>();
                headers.add(new BasicHeader("Accept", "application/xml"));
                // post is null except for version 2, so only that version sends a body.
                connection = _httpUtils.createConnection(UriUtils.combinePathParts(endpoint, "/SignInWithCredentials"), params, post, headers,
                    "application/xml", method, 0L);

                if (connection != null)
                {
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    // On a non-success status only the code is recorded. token and errorCode stay
                    // null and no body is read.
                    if (HttpUtils.isHttpSuccessful(responseCode))
                    {
                        // The parser closes the response stream itself. A parse failure propagates
                        // as DirectEntitlementParserException after the finally block disconnects.
                        response = _xmlParser.parseSignInResponse(connection.getInputStream());
                    }
                    else
                    {
                        // there was some sort of problem, like an HTTP 403, or something else if an error happened..
                        response.httpResponseCode = responseCode;
                        DpsLog.e(DpsLogCategory.ENTITLEMENT, "Unsuccessful response code [%d] received from direct entitlement server.",
                            responseCode);
                    }
                }
                else
                {
                    DpsLog.e(DpsLogCategory.ENTITLEMENT, "no connection available for host: %s", endpoint);
                }

            }
            else
            {
                DpsLog.e(DpsLogCategory.ENTITLEMENT, "direct entitlement endpoint setting is null or empty, so no direct entitlement"
                        + " was attempted.");
            }
        }
        finally
        {
            if (connection != null)
            {
                // Runs on every path, including exceptions from connect, getResponseCode or
                // parsing, which still propagate to the caller.
                connection.disconnect();
            }
        }

        if (response == null)
        {
            // make sure we never return null from this call
            response = new DirectEntitlementResponse();
        }

        return response;
    }
}
