/*
 * Retained fragment whose view is a WebView that loads the HTML library page from the app assets.
 * It exposes a LibraryApiMediator to the page's scripts under the name nativeBridge. Its three
 * services are injected from the application graph in the constructor, and on each resume it may
 * ask the user to opt in to usage tracking.
 */
package edu.alrizo.discoverysedge;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import edu.alrizo.discoverysedge.analytics.TrackerServiceUtils;
import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.jsapi.LibraryApiMediator;
import edu.alrizo.discoverysedge.utils.AssetUtils;
import edu.alrizo.discoverysedge.utils.PreferencesService;

import javax.inject.Inject;

public class HtmlLibraryFragment extends Fragment
{
    @Inject SettingsService _settingsService;
    @Inject PreferencesService _preferencesService;
    @Inject TrackerServiceUtils _trackerServiceUtils;

    public HtmlLibraryFragment()
    {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        // Retaining the instance keeps this fragment, with its injected services, across activity
        // configuration changes instead of recreating it.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
            super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();

            Boolean analyticsOptInPrompt = this._settingsService.getBoolean("Analytics/ShowOptInDialog");
		// The prompt shows only when the setting is present and true and the tracking preference
		// has never been stored (null); a stored true or false stops it. Because this check runs
		// in onResume, it is repeated each time the fragment resumes.
		if (analyticsOptInPrompt != null && analyticsOptInPrompt && this._preferencesService.getBoolean(R.string.pref_usage_tracking_enabled) == null)
		{
			this._trackerServiceUtils.showEnableUsageTrackerPrompt(getActivity());
		}
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
    	// Inflate the layout for this fragment
    	WebView webView = (WebView) inflater.inflate(R.layout.fragment_html_library, container, false);
    	// JavaScript must be on, or the page's scripts cannot call the nativeBridge object added
    	// next.
    	webView.getSettings().setJavaScriptEnabled(true);
    	webView.addJavascriptInterface(new LibraryApiMediator(webView), "nativeBridge");
    	webView.loadUrl("file:///android_asset/" + AssetUtils.HTML_LIBRARY_PAGE);
    	return webView;
    }
}
