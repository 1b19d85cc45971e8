package edu.alrizo.discoverysedge.model.vo;

/**
 * What an article's manifest says of it. A null field says nothing.
 */
public class ArticleDescriptor
{
    public String title;
    /**
     * The content page's path, relative to the article's folder.
     */
    public String contentPage;
}
