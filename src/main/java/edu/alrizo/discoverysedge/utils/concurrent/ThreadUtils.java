package edu.alrizo.discoverysedge.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work on the UI thread.
 */
@Singleton
public class ThreadUtils
{
    private final Handler _handler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils()
    {
    }

    /**
     * Runs at once when called on the UI thread, otherwise posts to it.
     */
    public void runOnUiThread(Runnable runnable)
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            runnable.run();
        }
        else
        {
            _handler.post(runnable);
        }
    }

    /**
     * @param replacePending whether a post of the same runnable that has not run yet is dropped.
     */
    public void postOnUiThread(Runnable runnable, long delayMs, boolean replacePending)
    {
        if (replacePending)
        {
            _handler.removeCallbacks(runnable);
        }
        _handler.postDelayed(runnable, delayMs);
    }
}
