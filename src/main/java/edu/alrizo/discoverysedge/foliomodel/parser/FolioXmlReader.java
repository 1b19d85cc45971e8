/*
 * Builds the in-memory folio from its manifests. readTopLevelFolioXml first checks the format
 * version against MainApplication.MINIMUM_PARSEABLE_FORMAT_VERSION and fills a FolioDescriptor
 * from the root attributes. FolioFactory then creates the Folio and one article per article child,
 * each in the folio folder's subfolder named by the article id. readArticleFolioXml reads one
 * article's title and content page into an ArticleDescriptor. XML, I/O and number-format problems
 * all become FolioReaderException with PARSE_ERROR; only a too-old version keeps its own code.
 */
package edu.alrizo.discoverysedge.foliomodel.parser;

import android.net.Uri;

import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.ViewerExceptionCode;
import edu.alrizo.discoverysedge.foliomodel.SupportedOrientations;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.FolioFactory;
import edu.alrizo.discoverysedge.model.vo.ArticleDescriptor;
import edu.alrizo.discoverysedge.model.vo.FolioDescriptor;
import edu.alrizo.discoverysedge.utils.BaseXmlParser;
import edu.alrizo.discoverysedge.utils.Version;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the folio manifest, {@code <folio id version title number orientation binding>} with one
 * {@code <article id>} per article in reading order (its folder is the folio root's subfolder named
 * by the id), and the article manifest {@code <article title page>} in that folder. Both readers
 * close the stream.
 */
@Singleton
public class FolioXmlReader extends BaseXmlParser
{
    private final FolioFactory _folioFactory;

    @Inject
    public FolioXmlReader(FolioFactory folioFactory)
    {
        _folioFactory = folioFactory;
    }

    public Folio readTopLevelFolioXml(InputStream inputStream, Uri root) throws FolioReaderException
    {
        // try-with-resources closes the caller's stream on success and on every failure.
        try (InputStream in = inputStream)
        {
            XmlPullParser parser = openRoot(in, "folio");
            String version = required(parser, "version");
            // The version is checked before anything else is read, so an old folio fails before
            // any model object is created.
            if (Version.fromString(version).compareTo(MainApplication.MINIMUM_PARSEABLE_FORMAT_VERSION) < 0)
            {
                // This is thrown inside the try but not listed in its catch, so it keeps
                // FOLIO_FORMAT_VERSION_NOT_SUPPORTED rather than becoming PARSE_ERROR.
                throw new FolioReaderException(ViewerExceptionCode.FOLIO_FORMAT_VERSION_NOT_SUPPORTED, "Folio format " + version + " is too old");
            }
            FolioDescriptor descriptor = new FolioDescriptor();
            descriptor.id = required(parser, "id");
            descriptor.magazineTitle = parser.getAttributeValue(null, "title");
            descriptor.folioNumber = parser.getAttributeValue(null, "number");
            // Only the exact value "right" sets right binding; an absent or other value leaves it
            // false.
            descriptor.rightBinding = "right".equals(parser.getAttributeValue(null, "binding"));
            descriptor.orientation = orientation(parser.getAttributeValue(null, "orientation"));
            Folio folio = _folioFactory.createFolio(descriptor);
            // nextTag moves to each direct child's start tag, and the loop ends at the folio's end
            // tag. Non-whitespace text between children makes nextTag throw, which fails the
            // parse.
            while (parser.nextTag() == XmlPullParser.START_TAG)
            {
                if (parser.getName().equals("article"))
                {
                    String id = required(parser, "id");
                    // The returned article is not kept here; the empty check below reads the
                    // articles back from the folio.
                    _folioFactory.createArticle(folio, id, new File(root.getPath(), id));
                }
                // Called for every child, known or not, so the next nextTag starts after this
                // child; children other than article are ignored.
                skipTag(parser);
            }
            if (folio.getArticles().isEmpty())
            {
                // Thrown as XmlPullParserException so the catch below reports a folio with no
                // articles as PARSE_ERROR.
                throw new XmlPullParserException("The folio has no article");
            }
            return folio;
        }
        catch (XmlPullParserException | IOException | NumberFormatException e)
        {
            throw new FolioReaderException(ViewerExceptionCode.PARSE_ERROR, "Cannot read the folio manifest", e);
        }
    }

    /**
     * @param rightBinding not used: the reader shows one article page at a time.
     */
    public ArticleDescriptor readArticleFolioXml(InputStream inputStream, File folder, boolean rightBinding) throws FolioReaderException
    {
        try (InputStream in = inputStream)
        {
            XmlPullParser parser = openRoot(in, "article");
            ArticleDescriptor descriptor = new ArticleDescriptor();
            // The title may be absent and stays null; the page is required.
            descriptor.title = parser.getAttributeValue(null, "title");
            descriptor.contentPage = required(parser, "page");
            return descriptor;
        }
        catch (XmlPullParserException | IOException e)
        {
            // The folder appears only in the message; it plays no part in reading.
            throw new FolioReaderException(ViewerExceptionCode.PARSE_ERROR, "Cannot read the article manifest in " + folder, e);
        }
    }

    private XmlPullParser openRoot(InputStream in, String name) throws XmlPullParserException, IOException
    {
        XmlPullParser parser = createParser(in);
        // Moves past the prolog to the root's start tag; require then fails if the root has
        // another name, such as an article manifest given to the folio reader.
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, name);
        return parser;
    }

    private static String required(XmlPullParser parser, String name) throws XmlPullParserException
    {
        String value = parser.getAttributeValue(null, name);
        // Only an absent attribute fails; an empty value counts as present.
        if (value == null)
        {
            throw new XmlPullParserException("Missing attribute " + name + " of " + parser.getName());
        }
        return value;
    }

    /**
     * @return BOTH when absent, NONE for a value other than portrait, landscape or both.
     */
    private static SupportedOrientations orientation(String value)
    {
        // Matching is case-sensitive: an absent value or "both" gives BOTH, "portrait" gives
        // PORTRAIT_ONLY, and "Portrait" gives NONE.
        if (value == null || value.equals("both"))
        {
            return SupportedOrientations.BOTH;
        }
        return value.equals("portrait") ? SupportedOrientations.PORTRAIT_ONLY
                : value.equals("landscape") ? SupportedOrientations.LANDSCAPE_ONLY : SupportedOrientations.NONE;
    }
}
