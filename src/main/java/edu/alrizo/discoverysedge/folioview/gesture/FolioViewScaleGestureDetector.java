package edu.alrizo.discoverysedge.folioview.gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * The scale detector of the folio view, reporting to the folio view's gesture listener.
 */
public class FolioViewScaleGestureDetector extends ScaleGestureDetector
{
    public FolioViewScaleGestureDetector(Context context, FolioViewGestureListener listener)
    {
        super(context, listener);
    }
}
