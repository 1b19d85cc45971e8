/*
 * Reports whether the device has a connected active network, as read from the platform
 * connectivity service through the application context.
 */
package edu.alrizo.discoverysedge.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import edu.alrizo.discoverysedge.MainApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NetworkUtils
{
    @Inject
    public NetworkUtils()
    {
    }

    public boolean isOnline()
    {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
