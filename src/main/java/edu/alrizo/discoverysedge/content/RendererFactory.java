package edu.alrizo.discoverysedge.content;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RendererFactory
{
    @Inject
    public RendererFactory()
    {
    }

    public void releaseResources()
    {
    }
}
