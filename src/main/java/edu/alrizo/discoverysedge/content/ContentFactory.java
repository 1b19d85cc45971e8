package edu.alrizo.discoverysedge.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A plain stand-in for the renderer, which is not rebuilt: the reading view shows each article's
 * page in a WebView.
 */
@Singleton
public class ContentFactory
{
    @Inject
    public ContentFactory()
    {
    }
}
