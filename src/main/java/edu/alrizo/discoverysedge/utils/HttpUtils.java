package edu.alrizo.discoverysedge.utils;

import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

/**
 * Builds HTTP connections.
 */
@Singleton
public class HttpUtils
{
    @Inject
    public HttpUtils()
    {
    }

    public static boolean isHttpSuccessful(int responseCode)
    {
        return responseCode >= 200 && responseCode < 300;
    }

    /**
     * Opens a connection to the URL with the parameters as its query string. A body, when given,
     * is written with the content type; the caller connects and reads.
     *
     * @param ifModifiedSince unused: every caller passes 0, and LibraryUpdate sends its own header.
     * @return the connection, or null when it could not be opened.
     */
    public HttpURLConnection createConnection(String url, List<NameValuePair> params, String body, List<Header> headers,
            String contentType, String method, long ifModifiedSince)
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + toQuery(params)).openConnection();
            connection.setRequestMethod(method);
            if (headers != null)
            {
                for (Header header : headers)
                {
                    connection.setRequestProperty(header.getName(), header.getValue());
                }
            }
            if (body != null)
            {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream os = connection.getOutputStream())
                {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            return connection;
        }
        catch (IOException e)
        {
            DpsLog.e(DpsLogCategory.NETWORK, e, "Could not open a connection to %s", url);
            return null;
        }
    }

    private static String toQuery(List<NameValuePair> params) throws UnsupportedEncodingException
    {
        StringBuilder query = new StringBuilder();
        if (params != null)
        {
            for (NameValuePair pair : params)
            {
                query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null)
                {
                    query.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
        }
        return query.toString();
    }
}
