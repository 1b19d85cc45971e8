/*
 * Reads application facts through the application context, keeps a random device id in the default
 * shared preferences, maps the current configuration to the model's Orientation, and sets an
 * activity's requested orientation either from its manifest entry or from a SupportedOrientations
 * value and a sensor flag. Apart from the stored id it holds no state.
 */
package edu.alrizo.discoverysedge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;
import edu.alrizo.discoverysedge.foliomodel.SupportedOrientations;
import edu.alrizo.discoverysedge.model.Orientation;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Facts about the application and the device, and the requested screen orientation.
 */
@Singleton
public class DeviceUtils
{
    private static final String DEVICE_ID_KEY = "deviceId";

    @Inject
    public DeviceUtils()
    {
    }

    public String getApplicationId()
    {
        return MainApplication.getAppContext().getPackageName();
    }

    /**
     * @return the package's versionName, or null when the package cannot be read.
     */
    public String getMarketingVersion()
    {
        Context context = MainApplication.getAppContext();
        try
        {
            // Flag 0 asks for no extra package details; only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            DpsLog.e(DpsLogCategory.ACTIVITY, e);
            return null;
        }
    }

    /**
     * A random id made on first use and kept in the preferences.
     */
    public synchronized String getDeviceId()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext());
        String id = preferences.getString(DEVICE_ID_KEY, null);
        // synchronized keeps two first calls from each making and storing a different id; apply
        // updates the in-memory preferences at once, so a following call reads the same id before
        // the disk write ends.
        if (id == null)
        {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID_KEY, id).apply();
        }
        return id;
    }

    public Orientation getCurrentOrientation()
    {
        int orientation = MainApplication.getAppContext().getResources().getConfiguration().orientation;
        // Any other value, square or undefined included, is reported as PORTRAIT.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    /**
     * Requests the screen orientation that the activity's manifest entry locks it to.
     */
    public void setOrientationFromManifestLock(Activity activity)
    {
        try
        {
            // If the activity cannot be found, the failure is logged and the requested orientation
            // stays as it was.
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            activity.setRequestedOrientation(info.screenOrientation);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            DpsLog.e(DpsLogCategory.ACTIVITY, e);
        }
    }

    /**
     * @param useSensor whether the device's sensor may turn the screen within what is supported.
     */
    public void setRequestedOrientation(Activity activity, SupportedOrientations orientations, boolean useSensor)
    {
        int requested;
        // A null orientations throws NullPointerException here. Example: LANDSCAPE_ONLY with
        // useSensor true gives SENSOR_LANDSCAPE, letting the sensor pick either landscape side;
        // with false the screen holds plain landscape.
        switch (orientations)
        {
            case PORTRAIT_ONLY:
                requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case LANDSCAPE_ONLY:
                requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            // Any other value lifts the lock: full sensor lets the device turn to any side,
            // unspecified leaves the choice to the system.
            default:
                requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                break;
        }
        activity.setRequestedOrientation(requested);
    }
}
