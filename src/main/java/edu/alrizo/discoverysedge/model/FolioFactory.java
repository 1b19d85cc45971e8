package edu.alrizo.discoverysedge.model;

import edu.alrizo.discoverysedge.model.vo.FolioDescriptor;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes folios and their articles.
 */
@Singleton
public class FolioFactory
{
    @Inject
    public FolioFactory()
    {
    }

    /**
     * @return a folio holding what the descriptor carries.
     */
    public Folio createFolio(FolioDescriptor descriptor)
    {
        return new Folio(descriptor);
    }

    /**
     * Appends an article, whose content lies in the given folder, to the folio.
     */
    public Article createArticle(Folio folio, String id, File root)
    {
        Article article = new Article(folio, id, folio.getArticles().size(), root);
        folio.addArticle(article);
        return article;
    }
}
