package edu.alrizo.discoverysedge.foliomodel.parser;

import android.net.Uri;

import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.vo.ArticleDescriptor;
import edu.alrizo.discoverysedge.utils.BaseXmlParser;

import java.io.File;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioXmlReader extends BaseXmlParser
{
    @Inject
    public FolioXmlReader()
    {
    }

    public Folio readTopLevelFolioXml(InputStream inputStream, Uri root) throws FolioReaderException
    {
        throw new UnsupportedOperationException("issue 6");
    }

    public ArticleDescriptor readArticleFolioXml(InputStream inputStream, File folder, boolean rightBinding) throws FolioReaderException
    {
        throw new UnsupportedOperationException("issue 6");
    }
}
