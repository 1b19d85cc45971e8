package edu.alrizo.discoverysedge.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the pull parsers of server responses and manifests.
 */
public class BaseXmlParser
{
    /**
     * @return a parser set on the stream, before its root element.
     */
    protected XmlPullParser createParser(InputStream is) throws XmlPullParserException
    {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(is, null);
        return parser;
    }

    /**
     * Reads the text of the element the parser is at, through its end tag.
     *
     * @return the text, or "" when the element holds none.
     */
    protected String readXmlTextNoFail(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        String text = "";
        if (parser.next() == XmlPullParser.TEXT)
        {
            text = parser.getText();
            parser.nextTag();
        }
        return text;
    }

    /**
     * Skips the element the parser is at, with all it holds, through its end tag.
     */
    protected void skipTag(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        int depth = 1;
        while (depth != 0)
        {
            switch (parser.next())
            {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_DOCUMENT:
                    throw new XmlPullParserException("Unexpected end of document");
                default:
                    break;
            }
        }
    }
}
