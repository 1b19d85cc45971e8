/*
 * Activity that hosts a single InAppBrowserFragment in its browser fragment container. It keeps
 * its reference to that fragment across recreation by storing it in the saved instance state under
 * the key browser_fragment.
 */
package edu.alrizo.discoverysedge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import edu.alrizo.discoverysedge.utils.DpsFragmentActivity;
import edu.alrizo.discoverysedge.webview.InAppBrowserFragment;

public class InAppBrowserActivity extends DpsFragmentActivity
{
	private Fragment _fragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_in_app_browser);

		// A fresh start always adds the fragment; after recreation the saved reference is restored
		// instead, so a second fragment is not stacked on the first.
		if (savedInstanceState == null)
		{
			addFragment();
		}
		else
		{
			this._fragment = getSupportFragmentManager().getFragment(savedInstanceState,
					"browser_fragment");

			// If the saved state held no fragment reference, a new fragment is added so the
			// container is not left empty.
			if (this._fragment == null)
			{
				addFragment();
			}
		}

	}

	private void addFragment()
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		this._fragment = new InAppBrowserFragment();

		// Retained so the browser fragment survives configuration changes.
		this._fragment.setRetainInstance(true);
		ft.add(R.id.browser_fragment_container, this._fragment, "browser_fragment");
		ft.commit();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// A reference is saved only once a fragment exists.
		if (this._fragment != null)
		{
			getSupportFragmentManager().putFragment(outState,
					"browser_fragment", this._fragment);
		}

	}

}
