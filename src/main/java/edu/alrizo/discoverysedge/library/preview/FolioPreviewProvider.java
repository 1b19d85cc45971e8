package edu.alrizo.discoverysedge.library.preview;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioPreviewProvider
{
    @Inject
    public FolioPreviewProvider()
    {
    }
}
