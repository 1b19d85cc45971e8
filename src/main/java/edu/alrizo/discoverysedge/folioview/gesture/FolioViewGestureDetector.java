package edu.alrizo.discoverysedge.folioview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One instance is shared, so the pointer and scaling flags below are shared by every caller.
 */
@Singleton
public class FolioViewGestureDetector extends GestureDetector
{
    /***************************************** Class Global Variables ********************************************/
    // Whether DPS is currently handling the pointer
    private boolean _dpsHandlingPointer = false;

    // This is an instance of the handler that deals with touch gestures
    private FolioViewGestureListener _gestureListener;

    private FolioViewScaleGestureDetector _scaleGestureDetector;

    // Tracks the zooming state
    private boolean _isScaling = false;

    // Shared so that pending resets posted earlier can be removed again
    private final Handler _mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Instantiates a new folio view gesture detector.
     *
     * @param context               The context of the application
     * @param listener              The instance that will handle touch gestures
     */
    @Inject
    public FolioViewGestureDetector(Context context, FolioViewGestureListener listener)
    {
        super(context, listener);

        if (listener == null)
        {
            throw new IllegalArgumentException("Listener must not be null.");
        }

        // Holding a finger still never produces a long-press callback.
        setIsLongpressEnabled(false);

        _gestureListener = listener;

        _scaleGestureDetector = new FolioViewScaleGestureDetector(context,
                _gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean handled = false;

        // The scale detector sees every event, even ones handled below, so it can track each
        // pointer.
        _scaleGestureDetector.onTouchEvent(ev);
        // Only a two-finger scale in progress counts as scaling. Any other event goes to the base
        // detector.
        if (_scaleGestureDetector.isInProgress() &&
                ev.getPointerCount() == 2)
        {
            _isScaling = true;
            handled = true;
        }
        else
        {
            handled |= super.onTouchEvent(ev);
        }

        int action = ev.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN)
        {
            _dpsHandlingPointer = true;
            _isScaling = false;
            // Drops a reset posted by the previous gesture's ACTION_UP, so it cannot clear scaling
            // partway through this gesture.
            _mainThreadHandler.removeCallbacks(_resetIsScaling);
        }
        else if (action == MotionEvent.ACTION_UP)
        {
            // onUp is called here on every ACTION_UP, including the end of a scale gesture.
            handled |= _gestureListener.onUp(ev);
            _dpsHandlingPointer = false;
            // Clear the scaling state shortly after the gesture ends
            _mainThreadHandler.postDelayed(_resetIsScaling, 100L);
        }
        else if (action == MotionEvent.ACTION_CANCEL)
        {
            // No reset is posted on cancel, so isScaling keeps its value until the next
            // ACTION_DOWN.
            _dpsHandlingPointer = false;
        }

        return handled;
    }

    public boolean isDpsHandlingPointer()
    {
        return _dpsHandlingPointer;
    }

    public void setDpsHandlingPointer(boolean value)
    {
        _dpsHandlingPointer = value;
    }

    /**
     * Gets the boolean indicating zoom-scaling state
     * @return Boolean flag indicating zoom-scaling state
     */
    public boolean isScaling()
    {
        return _isScaling;
    }

    /**
     * isScaling stays true for 100 ms after lift-off. Keeping one Runnable instance lets
     * ACTION_DOWN remove it.
     */
    private Runnable _resetIsScaling = new Runnable()
    {
        @Override
        public void run ()
        {
            _isScaling = false;
        }
    };
}
