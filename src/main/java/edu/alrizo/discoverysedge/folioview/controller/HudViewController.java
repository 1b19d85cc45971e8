/*
 * Controls the activity's action bar as a heads-up display. It titles the bar with the folio's
 * magazine title and number and enables the home-as-up button. Show, hide and the visibility check
 * go straight to the action bar, and startHudTimer posts a hide to the UI thread after three
 * seconds.
 */
package edu.alrizo.discoverysedge.folioview.controller;

import android.app.ActionBar;
import android.app.Activity;

import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.utils.concurrent.ThreadUtils;

/**
 * The heads-up display: the activity's action bar, titled with the folio, its home button going
 * to the library.
 */
public class HudViewController
{
    /**
     * Delay before the timer hides the bar, in milliseconds.
     */
    private static final long HUD_TIMEOUT_MS = 3000;

    private final ActionBar _actionBar;
    private final ThreadUtils _threadUtils;
    /**
     * One runnable is kept so that every timer posts the same object.
     */
    private final Runnable _hide = new Runnable()
    {
        @Override
        public void run()
        {
            hideHud();
        }
    };

    HudViewController(Activity activity, Folio folio, ThreadUtils threadUtils)
    {
        // The activity must have an action bar; the calls that follow use it without a check.
        _actionBar = activity.getActionBar();
        _actionBar.setTitle(folio.getMagazineTitle());
        _actionBar.setSubtitle(folio.getFolioNumber());
        _actionBar.setDisplayHomeAsUpEnabled(true);
        _threadUtils = threadUtils;
    }

    public void hideHud()
    {
        _actionBar.hide();
    }

    public void showHud()
    {
        _actionBar.show();
    }

    public boolean hudIsVisible()
    {
        return _actionBar.isShowing();
    }

    /**
     * Hides the display after a few seconds.
     */
    public void startHudTimer()
    {
        // Runs hideHud on the UI thread after HUD_TIMEOUT_MS.
        _threadUtils.postOnUiThread(_hide, HUD_TIMEOUT_MS, true);
    }
}
