/*
 * Turns the entitlement server's XML into value objects. Both parse methods get one attribute map
 * per element of a given tag name from readElements, then copy the needed attributes into a new
 * Entitlement or FolioDescriptor. Elements are matched by name anywhere in the document, with no
 * check of nesting or root element. A missing attribute becomes a null field, except that a
 * missing or malformed folio date fails the whole catalog parse. The input stream is closed on
 * success and on failure.
 */
package edu.alrizo.discoverysedge.entitlement;

import edu.alrizo.discoverysedge.model.vo.FolioDescriptor;
import edu.alrizo.discoverysedge.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the entitlement server's lists: {@code <entitlements><entitlement productId="" type=""/>}
 * and the catalog, {@code <folios><folio id="" productId="" title="" number="" date="yyyy-MM-dd"
 * price="" free="" entitlementType="" previewUrl=""/>}.
 */
@Singleton
public class EntitlementParser extends BaseXmlParser
{
    @Inject
    public EntitlementParser()
    {
    }

    public List<Entitlement> parseEntitlements(InputStream is) throws EntitlementParserException
    {
        // Empty when the document has no entitlement element; a null attribute leaves the field
        // null.
        List<Entitlement> entitlements = new ArrayList<Entitlement>();
        for (Map<String, String> attributes : readElements(is, "entitlement"))
        {
            Entitlement entitlement = new Entitlement();
            entitlement.productId = attributes.get("productId");
            entitlement.type = attributes.get("type");
            entitlements.add(entitlement);
        }
        return entitlements;
    }

    public List<FolioDescriptor> parseFolios(InputStream is) throws EntitlementParserException
    {
        List<FolioDescriptor> folios = new ArrayList<FolioDescriptor>();
        // SimpleDateFormat is not thread-safe, so each call makes its own; Locale.US fixes how the
        // digits are read.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try
        {
            for (Map<String, String> attributes : readElements(is, "folio"))
            {
                FolioDescriptor folio = new FolioDescriptor();
                folio.id = attributes.get("id");
                folio.productId = attributes.get("productId");
                folio.magazineTitle = attributes.get("title");
                folio.folioNumber = attributes.get("number");
                // Parsed in the device's default time zone; the result is midnight of that day
                // there.
                folio.date = dateFormat.parse(attributes.get("date"));
                folio.price = attributes.get("price");
                // Boolean.valueOf gives true only for "true", in any letter case; a missing or
                // other value gives false.
                folio.free = Boolean.valueOf(attributes.get("free"));
                folio.entitlementType = attributes.get("entitlementType");
                folio.previewUrl = attributes.get("previewUrl");
                folios.add(folio);
            }
        }
        catch (ParseException e)
        {
            // Only a bad date is wrapped here; XML and read errors arrive already wrapped by
            // readElements.
            throw new EntitlementParserException(e);
        }
        return folios;
    }

    /**
     * @return the attributes of each element of the given name, in document order; the stream is
     *         closed.
     */
    private List<Map<String, String>> readElements(InputStream is, String name) throws EntitlementParserException
    {
        List<Map<String, String>> elements = new ArrayList<Map<String, String>>();
        try
        {
            XmlPullParser parser = createParser(is);
            // next walks every event in the document, so elements of the name at any depth are
            // collected in order.
            while (parser.next() != XmlPullParser.END_DOCUMENT)
            {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals(name))
                {
                    // A new map per element, keyed by attribute name as the parser reports it; an
                    // element with no attributes adds an empty map.
                    Map<String, String> attributes = new HashMap<String, String>();
                    for (int i = 0; i < parser.getAttributeCount(); i++)
                    {
                        attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    elements.add(attributes);
                }
            }
        }
        catch (IOException | XmlPullParserException e)
        {
            throw new EntitlementParserException(e);
        }
        finally
        {
            // Closing runs after success and after a parse error alike; a close failure is ignored
            // so it cannot replace the result or the thrown exception.
            try
            {
                is.close();
            }
            catch (IOException e)
            {
            }
        }
        return elements;
    }
}
