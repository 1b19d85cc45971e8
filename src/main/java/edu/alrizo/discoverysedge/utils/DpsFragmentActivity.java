package edu.alrizo.discoverysedge.utils;

import android.support.v4.app.FragmentActivity;

import edu.alrizo.discoverysedge.MainApplication;

/**
 * Base activity for support fragments: the resumed activity is the application's current activity.
 */
public class DpsFragmentActivity extends FragmentActivity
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
        if (MainApplication.getCurrentActivity() == this)
        {
            MainApplication.setCurrentActivity(null);
        }
    }
}
