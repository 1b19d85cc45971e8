package edu.alrizo.discoverysedge.library.operation;

import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.model.Article;
import edu.alrizo.discoverysedge.model.Folio;

import java.util.List;

/**
 * Parses the articles of a folio, the one at the start index first, then outwards from it. The
 * first article that fails fails the parse.
 */
public class FolioParse extends Operation<FolioParse.Progress>
{
    private final Folio _folio;
    private final int _startIndex;

    FolioParse(Folio folio, int startIndex)
    {
        super(false);
        _folio = folio;
        _startIndex = startIndex;
        setOwner(folio);
    }

    public String getFolioId()
    {
        return _folio.getId();
    }

    @Override
    protected void doWork() throws Throwable
    {
        List<Article> articles = _folio.getArticles();
        int count = articles.size();
        // start, start - 1, start + 1, start - 2, ...
        for (int i = 0; i < 2 * count && !isCancelled(); i++)
        {
            int index = _startIndex + (i % 2 == 0 ? i / 2 : -(i + 1) / 2);
            if (index >= 0 && index < count)
            {
                ArticleParse parse = new ArticleParse(articles.get(index), _folio.isRightBinding());
                MainApplication.getApplication().getApplicationGraph().inject(parse);
                // Runs on this operation's thread.
                parse.start(Runnable::run);
                if (parse.getThrowable() != null)
                {
                    throw parse.getThrowable();
                }
            }
        }
    }

    public static class Progress
    {
    }
}
