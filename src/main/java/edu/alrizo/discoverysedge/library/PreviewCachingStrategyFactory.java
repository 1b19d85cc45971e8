/*
 * Singleton factory that builds a PreviewCachingStrategy for a given CoverGridView, passing along
 * the FolioPreviewProvider that Dagger injects into its field after construction.
 */
package edu.alrizo.discoverysedge.library;

import edu.alrizo.discoverysedge.library.preview.FolioPreviewProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PreviewCachingStrategyFactory {

    @Inject
    FolioPreviewProvider _folioPreviewProvider;

    @Inject
    public PreviewCachingStrategyFactory() {

    }

    public PreviewCachingStrategy create( CoverGridView view )
    {
        return new PreviewCachingStrategy( view, _folioPreviewProvider );
    }
}
