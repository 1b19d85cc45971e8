/*
 * Shows a yes/no dialog about usage tracking and stores the answer as a boolean preference through
 * PreferencesService.
 */
package edu.alrizo.discoverysedge.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import edu.alrizo.discoverysedge.R;
import edu.alrizo.discoverysedge.utils.PreferencesService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Asks the user whether usage may be tracked.
 */
@Singleton
public class TrackerServiceUtils
{
    private final PreferencesService _preferencesService;

    @Inject
    public TrackerServiceUtils(PreferencesService preferencesService)
    {
        _preferencesService = preferencesService;
    }

    /**
     * Shows a yes/no prompt; the answer is stored under the usage tracking preference.
     */
    public void showEnableUsageTrackerPrompt(Activity activity)
    {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Both buttons share this listener: which equals BUTTON_POSITIVE only for yes, so
                // yes stores true and no stores false.
                _preferencesService.setBoolean(R.string.pref_usage_tracking_enabled, which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage(R.string.usage_tracking_prompt)
                .setPositiveButton(R.string.yes, answer)
                .setNegativeButton(R.string.no, answer)
                .setCancelable(false)
                .show();
    }
}
