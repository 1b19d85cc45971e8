/*
 * Reports whether the sign-in dialog is open, and opens that dialog when a page calls the dialog
 * service.
 */
package edu.alrizo.discoverysedge.jsapi;

import android.app.Activity;

import edu.alrizo.discoverysedge.LibraryActivity;
import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The native dialogs; a call opens the sign-in dialog.
 */
@Singleton
public class DialogApi extends JsApiService {

  private final ThreadUtils _threadUtils;

  @Inject
  public DialogApi(ThreadUtils threadUtils) {
    _threadUtils = threadUtils;
  }

  @Override
  public String getName() {
    return "dialogService";
  }

  @Override
  protected JSONObject getInitJson() {
    Activity activity = MainApplication.getCurrentActivity();
    // The dialog counts as shown when the current activity holds a fragment tagged "authDialog".
    // With no current activity, it counts as not shown.
    return createInitJson("isSignInDialogShown", activity != null && activity.getFragmentManager().findFragmentByTag("authDialog") != null);
  }

  @Override
  protected void call(JsApiAction action) {
    // Showing the dialog touches the UI, so the work is posted to the UI thread. The action's
    // contents are not read.
    _threadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Activity activity = MainApplication.getCurrentActivity();
        // Only the library activity can show the dialog; with any other activity, the call does
        // nothing.
        if (activity instanceof LibraryActivity) {
          ((LibraryActivity) activity).showAuthentication();
        }
      }
    });
  }
}
