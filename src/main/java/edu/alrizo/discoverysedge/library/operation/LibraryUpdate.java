/*
 * A state changing operation owned by the library model, which sends a GET to the catalog with an
 * If-Modified-Since header and the auth token when either is known. On a fresh answer, it
 * reconciles the parsed folio descriptors with the library's folios by id. A copy of the library's
 * folio map serves as the set of folios not yet seen, and each descriptor removes its match from
 * it. What remains at the end are the folios the catalog no longer lists. Every change goes
 * through _key, the key given to the operation when it registers with its owner.
 */
package edu.alrizo.discoverysedge.library.operation;

import edu.alrizo.discoverysedge.ViewerExceptionCode;
import edu.alrizo.discoverysedge.auth.AuthenticationProvider;
import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.entitlement.EntitlementParser;
import edu.alrizo.discoverysedge.entitlement.exceptions.EntitlementException;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.FolioFactory;
import edu.alrizo.discoverysedge.model.vo.FolioDescriptor;
import edu.alrizo.discoverysedge.utils.HttpUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Brings the library's folios in line with the catalog at the setting Endpoints/Catalog, asked with
 * the signed-in user's token: new folios are added, known ones updated, vanished ones marked not
 * to persist. A catalog unchanged since the server's last-modified date leaves the library alone.
 */
public class LibraryUpdate extends Operation<Void>
{
    @Inject
    AuthenticationProvider _authenticationProvider;

    @Inject
    FolioFactory _folioFactory;

    @Inject
    HttpUtils _httpUtils;

    @Inject
    EntitlementParser _parser;

    @Inject
    SettingsService _settingsService;

    private final LibraryModel _libraryModel;

    LibraryUpdate(LibraryModel libraryModel)
    {
        super(true);
        _libraryModel = libraryModel;
        // The owner must be set before start, which registers the operation with it.
        setOwner(libraryModel);
    }

    @Override
    protected void doWork() throws Throwable
    {
        List<Header> headers = new ArrayList<Header>();
        // This is null before any stored date, and also after SignIn clears it; in that case no
        // If-Modified-Since is sent and the whole catalog comes back.
        String lastModified = _libraryModel.getServerLastModifiedDate();
        if (lastModified != null)
        {
            headers.add(new BasicHeader("If-Modified-Since", lastModified));
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String token = _authenticationProvider.getAuthToken();
        // Without a token, the catalog is asked with no authToken parameter at all.
        if (token != null)
        {
            params.add(new BasicNameValuePair("authToken", token));
        }
        String endpoint = _settingsService.getString("Endpoints/Catalog");
        HttpURLConnection connection = _httpUtils.createConnection(endpoint, params, null, headers, null, "GET", 0L);
        // A null connection fails the operation; Operation.run keeps the exception as its
        // throwable.
        if (connection == null)
        {
            throw new EntitlementException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "No connection to " + endpoint);
        }
        try
        {
            int responseCode = connection.getResponseCode();
            // A 304 or a cancel returns before any change, so the library and its stored date stay
            // as they were; the finally block still disconnects.
            if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED || isCancelled())
            {
                return;
            }
            if (!HttpUtils.isHttpSuccessful(responseCode))
            {
                throw new EntitlementException(ViewerExceptionCode.BAD_RESPONSE, "The catalog server answered " + responseCode);
            }
            // Removing matches from this copy does not touch the library's map. Example: the
            // library holds A and B and the catalog lists B and C. B is updated, C is created and
            // added, and A is left over and marked not to persist.
            Map<String, Folio> vanished = new HashMap<String, Folio>(_libraryModel.getFolios());
            List<Folio> added = new ArrayList<Folio>();
            for (FolioDescriptor descriptor : _parser.parseFolios(connection.getInputStream()))
            {
                Folio folio = vanished.remove(descriptor.id);
                if (folio == null)
                {
                    added.add(_folioFactory.createFolio(descriptor));
                }
                else
                {
                    // Known folios are marked to persist again, which undoes a mark set by an
                    // earlier update that did not find them.
                    folio.updateWith(_key, descriptor);
                    folio.setShouldPersist(_key, true);
                }
            }
            for (Folio folio : vanished.values())
            {
                folio.setShouldPersist(_key, false);
            }
            // New folios are added together after the loop, in the catalog's order.
            _libraryModel.addFolios(_key, added);
            // The date is stored only after the reconcile has run through, for the next request's
            // If-Modified-Since.
            _libraryModel.setServerLastModifiedDate(_key, connection.getHeaderField("Last-Modified"));
            // A failure here propagates and becomes the operation's throwable.
            _libraryModel.persist();
        }
        finally
        {
            connection.disconnect();
        }
    }
}
