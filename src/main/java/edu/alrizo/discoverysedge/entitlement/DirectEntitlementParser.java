package edu.alrizo.discoverysedge.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;

import edu.alrizo.discoverysedge.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles creation and parsing of direct entitlement xml requests/responses.
 */
@Singleton
public class DirectEntitlementParser extends BaseXmlParser
{
    /**
     * Package-private and argument-free; Dagger builds it through the generated adapter, which
     * also injects any BaseXmlParser members.
     */
    @Inject
    DirectEntitlementParser()
    {
    }

    /**
     * Generates the XML <credentials> payload that must be sent to the direct entitlement server.
     * 
     * @param username The username or emailAddress to use for credentials.
     * @param password The password to use for credentials.
     * @return The XML payload for the HTTP method POST when attempting to obtain a direct entitlement token.
     * @throws DirectEntitlementParserException
     */
    public String createCredentialsPayload(String username, String password) throws DirectEntitlementParserException
    {
        // escape the values of the xml to make sure it cannot cause encoding failures
        Escaper escaper = XmlEscapers.xmlContentEscaper();
        // A null locale applies no localization to the format. A null username or password becomes
        // an empty element, e.g. <password></password>.
        return String.format((Locale)null,
            "<credentials><emailAddress>%s</emailAddress><password>%s</password></credentials>",
            escaper.escape(username == null ? "" : username), escaper.escape(password == null ? "" : password));
    }

    /**
     * Parses the <result /> and <authToken /> from a DirectEntitlement SignIn response and returns a DirectEntitlementResponse
     * instance.
     * 
     * @param is The InputStream to read and parse XML from.
     * @return A DirectEntitlementResponse instance containing the values parsed from the response. If the stream is null,
     *         the response keeps its default values.
     * @throws DirectEntitlementParserException
     */
    public DirectEntitlementResponse parseSignInResponse(InputStream is) throws DirectEntitlementParserException
    {
        DirectEntitlementResponse response = new DirectEntitlementResponse();

        if (is != null)
        {
            try
            {
                XmlPullParser parser = createParser(is);
                // Reads to the end of the document, so an authToken after the result element, or
                // inside it, is read; readXmlTextNoFail and skipTag consume their element whole.
                while (parser.next() != XmlPullParser.END_DOCUMENT)
                {
                    if (parser.getEventType() != XmlPullParser.START_TAG)
                    {
                        continue;
                    }

                    String name = parser.getName();
                    if (name.equals("result"))
                    {
                        // A missing or non-numeric httpResponseCode attribute makes parseInt
                        // throw, and that is rethrown as DirectEntitlementParserException.
                        String httpResponseCode = parser.getAttributeValue(null, "httpResponseCode");
                        response.httpResponseCode = Integer.parseInt(httpResponseCode);
                        response.errorCode = parser.getAttributeValue(null, "errorCode");
                    }
                    else if (name.equals("authToken"))
                    {
                        response.token = readXmlTextNoFail(parser);
                    }
                    else
                    {
                        // Unknown elements are skipped whole, so their children are not mistaken
                        // for result or authToken.
                        skipTag(parser);
                    }
                }
            }
            catch (IOException io)
            {
                throw new DirectEntitlementParserException(io);
            }
            catch (XmlPullParserException xpe)
            {
                throw new DirectEntitlementParserException(xpe);
            }
            catch (NumberFormatException nfe)
            {
                throw new DirectEntitlementParserException(nfe);
            }
            finally
            {
                // let's ensure that the stream gets closed if it's still open
                if (is != null)
                {
                    try
                    {
                        // Failures while closing are ignored, so they cannot replace the parse
                        // result or the exception already being thrown.
                        is.close();
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
        }

        return response;
    }
}
