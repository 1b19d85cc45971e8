/*
 * Every subclass registers itself as MainApplication's current activity on resume and clears that
 * on pause.
 */
package edu.alrizo.discoverysedge.utils;

import android.app.Activity;

import edu.alrizo.discoverysedge.MainApplication;

/**
 * Base activity: the resumed activity is the application's current activity.
 */
public class DpsActivity extends Activity
{
    @Override
    protected void onResume()
    {
        super.onResume();
        MainApplication.setCurrentActivity(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Clears only while still current, so a pause arriving after another activity resumed does
        // not unset it.
        if (MainApplication.getCurrentActivity() == this)
        {
            MainApplication.setCurrentActivity(null);
        }
    }
}
