package edu.alrizo.discoverysedge.library;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import edu.alrizo.discoverysedge.library.preview.FolioPreviewProvider;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.signal.Signal;

/**
 * Shows folio previews in a cover grid: kept in memory once decoded, fetched through the preview
 * provider otherwise.
 */
public class PreviewCachingStrategy
{
    private static final int CACHED_PREVIEWS = 32;

    private final CoverGridView _view;
    private final FolioPreviewProvider _folioPreviewProvider;
    private final LruCache<String, Bitmap> _previews = new LruCache<String, Bitmap>(CACHED_PREVIEWS);

    public PreviewCachingStrategy(CoverGridView view, FolioPreviewProvider folioPreviewProvider)
    {
        _view = view;
        _folioPreviewProvider = folioPreviewProvider;
    }

    /**
     * Shows the folio's preview in the image view, which the grid finds again by the folio's id
     * when a fetched preview arrives.
     */
    public void showPreview(final Folio folio, ImageView imageView)
    {
        imageView.setTag(folio.getId());
        Bitmap preview = _previews.get(folio.getId());
        imageView.setImageBitmap(preview);
        if (preview == null && folio.getPreviewUrl() != null)
        {
            _folioPreviewProvider.getPreview(folio.getPreviewUrl(), new Signal.Handler<Bitmap>()
            {
                @Override
                public void onDispatch(Bitmap bitmap)
                {
                    _previews.put(folio.getId(), bitmap);
                    ImageView shown = (ImageView) _view.findViewWithTag(folio.getId());
                    if (shown != null)
                    {
                        shown.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }
}
