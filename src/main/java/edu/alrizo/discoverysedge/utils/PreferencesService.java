package edu.alrizo.discoverysedge.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import edu.alrizo.discoverysedge.MainApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * User preferences, keyed by the text of a string resource.
 */
@Singleton
public class PreferencesService
{
    @Inject
    public PreferencesService()
    {
    }

    /**
     * @return the stored value, or null when none was ever stored.
     */
    public Boolean getBoolean(int resId)
    {
        String key = MainApplication.getResourceString(resId);
        SharedPreferences preferences = getPreferences();
        return preferences.contains(key) ? preferences.getBoolean(key, false) : null;
    }

    public void setBoolean(int resId, boolean value)
    {
        getPreferences().edit().putBoolean(MainApplication.getResourceString(resId), value).apply();
    }

    private SharedPreferences getPreferences()
    {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext());
    }
}
