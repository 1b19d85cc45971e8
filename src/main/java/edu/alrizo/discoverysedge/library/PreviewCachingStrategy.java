package edu.alrizo.discoverysedge.library;

import edu.alrizo.discoverysedge.library.preview.FolioPreviewProvider;

public class PreviewCachingStrategy
{
    public PreviewCachingStrategy(CoverGridView view, FolioPreviewProvider provider)
    {
    }
}
