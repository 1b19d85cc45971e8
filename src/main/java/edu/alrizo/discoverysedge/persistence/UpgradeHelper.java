package edu.alrizo.discoverysedge.persistence;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;

import javax.inject.Inject;

/**
 * Brings stored state up to this viewer version when it was written by another one.
 */
public class UpgradeHelper
{
    private static final String VIEWER_VERSION_KEY = "viewerVersion";

    @Inject
    PersistenceManager _persistenceManager;

    @Inject
    public UpgradeHelper()
    {
    }

    /**
     * When the stored viewer version differs from {@link MainApplication#VIEWER_VERSION}, opens
     * the database, which creates or upgrades its tables, and stores the new version.
     */
    public void upgradeViewer()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext());
        String storedVersion = preferences.getString(VIEWER_VERSION_KEY, null);
        String version = MainApplication.VIEWER_VERSION.toString();
        if (!version.equals(storedVersion))
        {
            DpsLog.d(DpsLogCategory.DATABASE, "Upgrading viewer from %s to %s", storedVersion, version);
            _persistenceManager.getWritableDatabase();
            preferences.edit().putString(VIEWER_VERSION_KEY, version).apply();
        }
    }
}
