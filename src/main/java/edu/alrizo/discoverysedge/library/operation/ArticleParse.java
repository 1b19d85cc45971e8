/*
 * An operation that parses an article's Folio.xml manifest from the article's root folder and
 * applies the result to the article. doWork opens the manifest through the injected file and
 * stream factories, reads it into an ArticleDescriptor and passes it to Article.updateWith with
 * the operation's key. A missing manifest or a reader error is reported to the logging service and
 * the debug log, then rethrown so the operation ends in failure. Any other exception propagates
 * without being logged here.
 */
package edu.alrizo.discoverysedge.library.operation;

import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;
import edu.alrizo.discoverysedge.foliomodel.parser.FolioReaderException;
import edu.alrizo.discoverysedge.foliomodel.parser.FolioXmlReader;
import edu.alrizo.discoverysedge.logging.LoggingService;
import edu.alrizo.discoverysedge.model.Article;
import edu.alrizo.discoverysedge.model.vo.ArticleDescriptor;
import edu.alrizo.discoverysedge.persistence.PersistenceManager;
import edu.alrizo.discoverysedge.utils.FileUtils;
import edu.alrizo.discoverysedge.utils.factories.StreamFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URISyntaxException;

import javax.inject.Inject;

public class ArticleParse extends Operation<Void> {
    /**
     * Passed unchanged to readArticleFolioXml on every parse.
     */
    boolean _isRightBinding = false;
    private Article _article;

    @Inject
    FolioXmlReader    _folioXmlReader;

    @Inject
    StreamFactory   _streamFactory;

    @Inject
    FileUtils     _fileUtils;

    @Inject
    PersistenceManager  _persistenceManager;

    @Inject
    LoggingService  _loggingService;

    public ArticleParse(Article article, boolean isRightBinding) {
        super(true);
        _article = article;
        _isRightBinding = isRightBinding;
        // Registers the article as the owner of this operation.
        setOwner(article);
    }

    public void doWork() throws FileNotFoundException, URISyntaxException, FolioReaderException, Throwable {
        try {
            File folder = _article.getRoot();
            // The manifest path is the root folder's absolute path plus the separator and
            // "Folio.xml", for example "/data/a1" becomes "/data/a1/Folio.xml".
            File manifest = _fileUtils.createFile(folder.getAbsolutePath() + File.separatorChar + "Folio.xml");
            InputStream inputStream = _streamFactory.createFileInputStream(manifest);
            ArticleDescriptor articleDescriptor = _folioXmlReader.readArticleFolioXml(inputStream, folder, _isRightBinding);
            // _key comes from Operation and is handed to the article together with the parsed
            // descriptor.
            _article.updateWith(_key, articleDescriptor);
        } catch (FileNotFoundException e) {
            // A missing manifest is logged as a MISSING_DATA article error, tagged with the folio
            // id and article id.
            _loggingService.createLogBuilder().setIssueId(_article.getFolio().getId())
                    .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
                    .setClientEventErrorType(LoggingService.ClientEventErrorType.MISSING_DATA)
                    .setArticleId(_article.getId())
                    .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
                    .send();
            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Article manifest was not found %s", e.getMessage());
            throw e;
        } catch (FolioReaderException e) {
            // A parse failure is logged the same way, but with the XML_PARSE error type.
            _loggingService.createLogBuilder().setIssueId(_article.getFolio().getId())
                    .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
                    .setClientEventErrorType(LoggingService.ClientEventErrorType.XML_PARSE)
                    .setArticleId(_article.getId())
                    .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
                    .send();
            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Exception thrown while reading folio.");
            throw e;
        }
    }
}
