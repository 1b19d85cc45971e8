package edu.alrizo.discoverysedge.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folio view's gestures. No renderer handles taps, so they all go to the unhandled listener.
 * A pinch is accepted as a scale, though no renderer has anything to zoom.
 */
@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener
{
    private GestureDetector.OnDoubleTapListener _unhandledListener;

    @Inject
    public FolioViewGestureListener()
    {
    }

    /**
     * The renderer's views would be found under the root; without a renderer there are none.
     */
    public void setRoot(View root)
    {
    }

    public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener)
    {
        _unhandledListener = listener;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event)
    {
        return _unhandledListener != null && _unhandledListener.onSingleTapConfirmed(event);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event)
    {
        return _unhandledListener != null && _unhandledListener.onDoubleTap(event);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event)
    {
        return _unhandledListener != null && _unhandledListener.onDoubleTapEvent(event);
    }

    public boolean onUp(MotionEvent event)
    {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
    }
}
