package edu.alrizo.discoverysedge.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener
{
    @Inject
    public FolioViewGestureListener()
    {
    }

    public void setRoot(View root)
    {
    }

    public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener)
    {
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
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
    }
}
