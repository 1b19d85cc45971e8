/*
 * Library screen that chooses between an HTML and a native library fragment, shows the sign-in
 * dialog and routes sign-in requests. It refuses to run when it is started in a new task without
 * being that task's root. Its services are injected in the constructor. The tag libraryFragmentTag
 * links onCreate, which places the fragment, to signIn, which looks it up again.
 */
package edu.alrizo.discoverysedge;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import edu.alrizo.discoverysedge.auth.AuthProgressDialogFactory;
import edu.alrizo.discoverysedge.auth.AuthenticationFragment;
import edu.alrizo.discoverysedge.auth.AuthenticationHandlerFactory;
import edu.alrizo.discoverysedge.auth.ISignInHandler;
import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.library.operation.Operation;
import edu.alrizo.discoverysedge.library.operation.SignIn;
import edu.alrizo.discoverysedge.purchasing.PurchasingActivity;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.utils.AssetUtils;
import edu.alrizo.discoverysedge.utils.DeviceUtils;
import edu.alrizo.discoverysedge.utils.ExternalIntentHandler;
import edu.alrizo.discoverysedge.utils.NetworkUtils;

import javax.inject.Inject;

public class LibraryActivity extends PurchasingActivity implements ISignInHandler
{
	@Inject DeviceUtils                 _deviceUtils;
	@Inject LibraryModel                _libraryModel;
	@Inject ExternalIntentHandler       _externalIntentHandler;
	@Inject AuthenticationHandlerFactory _authenticationHandlerFactory;
	@Inject AuthProgressDialogFactory   _authProgressDialogFactory;
	@Inject NetworkUtils                _networkUtils;
	@Inject SettingsService             _settingsService;
	@Inject AssetUtils                  _assetUtils;

	public LibraryActivity()
	{
		MainApplication.getApplication().getApplicationGraph().inject(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Both conditions must hold: the activity is not the root of its task and was started with
		// FLAG_ACTIVITY_NEW_TASK. In that case it finishes without setting any content view.
		if (!isTaskRoot() && ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK))
		{
			DpsLog.w(DpsLogCategory.ACTIVITY,
				"FolioActivity should only launch as the root activity. Finishing.");
			this.finish();
		}
		else
		{
			this._deviceUtils.setOrientationFromManifestLock(this);
			super.setContentView(R.layout.activity_library);

			FragmentManager fm = this.getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			// After recreation the fragment manager may already hold the tagged fragment; reusing
			// it avoids building a second one.
			Fragment fragment = fm.findFragmentByTag("libraryFragmentTag");

			if (fragment == null)
			{
                // The choice depends only on whether AssetUtils reports the HTML library as
                // available.
                if(this.isHTMLLibraryEnabled())
                {
                    fragment = new HtmlLibraryFragment();
                }
                else
                {
                    fragment = new NativeLibraryFragment();
                }
			}
			
			// replace is used even for a fragment that was found, so the container ends up holding
			// that single tagged fragment.
			ft.replace(R.id.library_fragment_container, fragment, "libraryFragmentTag");
			ft.commit();
		}
	}
	
	public void showAuthentication()
	{
		FragmentManager fm = this.getFragmentManager();

		// The tag check keeps repeated calls from stacking several sign-in dialogs.
		if (fm.findFragmentByTag("authDialog") == null)
		{
			DialogFragment f = new AuthenticationFragment();
			f.show(fm, "authDialog");
			// Runs the show transaction at once, so an immediate second call finds the authDialog
			// tag and adds nothing.
			fm.executePendingTransactions();
		}
	}

    /**
     * True exactly when the HTML library is in use.
     */
    public boolean shouldDisableNativeAlert()
	{
		return this.isHTMLLibraryEnabled();
	}

    private boolean isHTMLLibraryEnabled()
    {
        return this._assetUtils.isHtmlLibraryAvailable();
    }

	@Override
	public SignIn signIn(final String username, final String password)
	{
		SignIn signIn = null;
		Fragment fragment = this.getFragmentManager().findFragmentByTag("libraryFragmentTag");

		// The current library fragment handles sign-in when it implements ISignInHandler;
		// otherwise the library model does.
		if (fragment instanceof ISignInHandler)
		{
			signIn = ((ISignInHandler)fragment).signIn(username, password);
		}
		else
		{
			signIn = this._libraryModel.signIn(username, password);
		}

		// A null result means no sign-in was started. This caller still gets null, and the retry
		// registered below calls this method again with the same credentials.
		if (signIn == null)
		{
			// Retry once the operation currently changing the library state is removed
			this._libraryModel.getCurrentStateChangingOperation().getRemovedSignal().addOnce(new Signal.Handler<Operation<?>>()
			{

				@Override
				public void onDispatch(Operation<?> data)
				{
					// Goes back through the activity, so the retry again prefers the fragment
					// handler and can register another retry if it also gets null.
					LibraryActivity.this.signIn(username, password);
				}
			});
		}

		return signIn;
	}
}
