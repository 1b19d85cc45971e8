/*
 * Screen that shows one folio, taken from the intent either as a library id or as a directory
 * holding a manifest that is parsed on the spot. onCreate stores the folio in the shared
 * FolioViewModel and checks the orientation the folio allows. If the device must rotate first, it
 * only requests that orientation and skips view setup, leaving it to a recreated instance.
 * Otherwise it builds the drawer view, wires gestures and the HUD, registers navigation handlers
 * and starts a background lazy parse. onResume and onConfigurationChanged recreate the activity
 * when the orientation on screen no longer matches the device. onDestroy cancels the parse and
 * unregisters the handlers; the parse field is guarded by a lock because the completion handler
 * may run off the UI thread.
 */
package edu.alrizo.discoverysedge.folioview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.R;
import edu.alrizo.discoverysedge.content.ContentFactory;
import edu.alrizo.discoverysedge.content.MediaPlaybackManager;
import edu.alrizo.discoverysedge.content.RendererFactory;
import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;
import edu.alrizo.discoverysedge.foliomodel.SupportedOrientations;
import edu.alrizo.discoverysedge.foliomodel.parser.FolioReaderException;
import edu.alrizo.discoverysedge.foliomodel.parser.FolioXmlReader;
import edu.alrizo.discoverysedge.folioview.controller.FolioViewController;
import edu.alrizo.discoverysedge.folioview.controller.HudViewController;
import edu.alrizo.discoverysedge.folioview.controller.NavigationController;
import edu.alrizo.discoverysedge.folioview.controller.ViewControllerFactory;
import edu.alrizo.discoverysedge.folioview.gesture.FolioViewGestureDetector;
import edu.alrizo.discoverysedge.folioview.gesture.FolioViewGestureListener;
import edu.alrizo.discoverysedge.folioview.model.FolioViewModel;
import edu.alrizo.discoverysedge.folioview.view.FolioDrawerLayout;
import edu.alrizo.discoverysedge.image.BitmapFactory;
import edu.alrizo.discoverysedge.image.BitmapPool;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.library.operation.FolioParse;
import edu.alrizo.discoverysedge.library.operation.Operation;
import edu.alrizo.discoverysedge.library.operation.OperationFactory;
import edu.alrizo.discoverysedge.model.Article;
import edu.alrizo.discoverysedge.model.ContentImpl;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.FolioPart;
import edu.alrizo.discoverysedge.model.Orientation;
import edu.alrizo.discoverysedge.model.ScrollPosition;
import edu.alrizo.discoverysedge.pdf.PdfManager;
import edu.alrizo.discoverysedge.persistence.PersistenceManager;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.utils.DeviceUtils;
import edu.alrizo.discoverysedge.utils.DpsActivity;
import edu.alrizo.discoverysedge.utils.ModificationKey;
import edu.alrizo.discoverysedge.utils.StorageLocation;
import edu.alrizo.discoverysedge.utils.StorageUtils;
import edu.alrizo.discoverysedge.utils.concurrent.BackgroundExecutor;
import edu.alrizo.discoverysedge.utils.concurrent.ThreadUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;

import javax.inject.Inject;

public class FolioActivity extends DpsActivity {
    @Inject NavigationController _navigationController;
    @Inject DeviceUtils _deviceUtils;
    @Inject ContentFactory _contentFactory;
    @Inject FolioXmlReader _folioXmlReader;
    @Inject ViewControllerFactory _controllerFactory;
    @Inject LibraryModel _libraryModel;
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _executor;
    @Inject FolioViewModel _viewModel;
    @Inject RendererFactory _rendererFactory;
    @Inject BitmapFactory _bitmapFactory;
    @Inject BitmapPool _bitmapPool;
    @Inject PdfManager _pdfManager;
    @Inject MediaPlaybackManager _mediaPlaybackManager;
    @Inject PersistenceManager _persistenceManager;
    @Inject ThreadUtils _threadUtils;
    @Inject StorageUtils _storageUtils;
    @Inject FolioViewGestureDetector _gestureDetector;
    @Inject FolioViewGestureListener _gestureListener;

    public FolioActivity() {
        super();
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A folio that is missing or not viewable ends the activity before any handler or
        // controller is created.
        final Folio folio = getFolioFromExtras(getIntent().getExtras());
        if (folio == null || !folio.isViewable()) {
            DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Failed to load a folio from the Activity extras");
            finish();
            return;
        }
        // The shared view model now holds the folio, and the storage handler, onPause and
        // showAboutDialog read it back from there.
        _viewModel.setCurrentFolio(folio);

        // On any storage change, the handler looks up the volume the folio lives on again. It
        // finishes the activity when that volume is gone or no longer writable.
        _storageChangedHandler = new Signal.Handler<Void>() {
            @Override
            public void onDispatch(Void v) {
                Folio folio = _viewModel.getCurrentFolio();
                if (folio != null) {
                    StorageLocation loc = _storageUtils.getLocation(folio.getVolumeId());
                    if (loc == null || !loc.canWrite()) {
                        // Current volume was removed, this folio is no longer viewable
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Storage location removed");
                        finish();
                    }
                }
            }
        };
        _storageUtils.getStorageChangedSignal().add(_storageChangedHandler);

        // Initialize hud controller so it is ready for gestures
        _hudController = _controllerFactory.createHudViewController(this, folio);
        // The HUD starts hidden, and single taps and the navigated-back handler show it later.
        _hudController.hideHud();

        final SupportedOrientations orientationToRequest = _viewModel.getOrientationToRequest();
        // NONE means the folio allows no orientation, so the activity shows an error and closes.
        if(orientationToRequest == SupportedOrientations.NONE) {
            DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.orientation_error));
            finish();
            return;
        } else {
            // Rotation is needed only when the folio allows a single orientation and the device is
            // in the other one. For example, PORTRAIT_ONLY on a LANDSCAPE device gives true, while
            // a folio that allows both orientations leaves the flag false.
            final Orientation currentOrientation = _deviceUtils.getCurrentOrientation();
            if (orientationToRequest == SupportedOrientations.PORTRAIT_ONLY) {
                _activityNeedsRotation = currentOrientation == Orientation.LANDSCAPE;
            } else if (orientationToRequest == SupportedOrientations.LANDSCAPE_ONLY) {
                _activityNeedsRotation = currentOrientation == Orientation.PORTRAIT;
            }

            _deviceUtils.setRequestedOrientation(this, orientationToRequest, true);

            // The full UI is built only when no rotation is pending. The navigation handlers are
            // registered only here, which is why onDestroy removes them under the same condition.
            if(!_activityNeedsRotation) {
                // Hardware volume keys then adjust media playback volume instead of the ringer.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);

                _navigationController.setCurrentFolio(folio);
                _navigationController.getNewPositionSavedSignal().add(_backStackSavedHandler);
                _navigationController.getNavigatedBackSignal().add(_navigatedBackHandler);

                _folioViewController = _controllerFactory.createFolioController(folio, this);
                // The controller's view must be a FolioDrawerLayout, because toggleToc opens and
                // closes its left drawer.
                _contentView = (FolioDrawerLayout) _folioViewController.getView();
                setContentView(_contentView);

                // The orientation recorded here is what shouldRecreate later compares against the
                // device orientation.
                _viewModel.setCurrentOrientation(currentOrientation);

                // Set up the root view of the gesture listener.
                _gestureListener.setRoot(_contentView);

                // This listener receives taps that no child view handled. A confirmed single tap
                // hides the soft keyboard, clears focus and toggles the HUD. Returning false for
                // double taps leaves them unhandled.
                _gestureListener.setUnhandledOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent event) {
                        boolean handled = false;
                        InputMethodManager imm = (InputMethodManager) FolioActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View focus = getCurrentFocus();
                        if (focus != null) {
                            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                            focus.clearFocus();
                        }

                        if (_hudController != null) {
                            if (_hudController.hudIsVisible()) {
                                _hudController.hideHud();
                            } else {
                                _hudController.showHud();
                            }
                            handled = true;
                        }
                        return handled;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent event) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent event) {
                        return false;
                    }
                });

                String folioId = folio.getId();
                // The parse starts at the article the reader will see first. At BEGINNING, a
                // right-bound folio starts from its last article (for example, 12 articles gives
                // index 11) and a left-bound folio starts from 0. Any other scroll position uses
                // its saved focus index.
                int nativePosition = 0;
                if (folio.getScrollPosition().equals(ScrollPosition.BEGINNING)) {
                    if (folio.isRightBinding()) {
                        nativePosition = folio.getArticles().size() - 1;
                    }
                } else {
                    nativePosition = folio.getScrollPosition().getFocusIndex();
                }

                // The lock is shared with onDestroy and the parse completion handler. Any earlier
                // parse is cancelled before the new one replaces the field.
                synchronized (_folioParseOperationLock) {
                    if (_folioParseOperation != null) {
                        _folioParseOperation.cancel();
                        _folioParseOperation = null;
                    }

                    _folioParseOperation = _operationFactory.createFolioParse(folio, nativePosition);
                    // addOnce detaches the handler after its first dispatch, so one completion
                    // produces one callback.
                    _folioParseOperation.getWorkDoneSignal().addOnce(_folioParseHandler);
                    DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Kicking off lazy parse of %s...", folioId);
                    try {
                        // A double start is only logged, and the activity carries on without
                        // failing.
                        _folioParseOperation.start(_executor);
                    } catch (Operation.DoubleStartException dse) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, dse);
                    }
                }
            }
        }
    }

    /**
     * Returns the {@link Folio} referred to in the given {@link Bundle}'s parameters.
     * @param extras a {@code Bundle} that would have been passed to the constructor of
     *               {@link FolioActivity} in an intent.
     * @return {@code null} if the extras bundle doesn't have the appropriate parameters for specifying a folio.
     */
    private Folio getFolioFromExtras(Bundle extras) {
        // The folio comes from one of two sources. A "folioId" extra is looked up in the library
        // model. Otherwise "folio_dir" must be present, either as a Uri or as a value converted
        // with toString.
        if(extras == null) {
            DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, "Bundle extras are null. Arguments are required to start the folio activity");
            return null;
        } else {
            String folioId = extras.getString("folioId");

            if(folioId != null) {
                return _libraryModel.getFolios().get(folioId);
            } else {
                Object dir = extras.get("folio_dir");
                if (dir == null) {
                    DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, "Folio root directory was null");
                    return null;
                } else {
                    Object extra = extras.get("folio_scheme");
                    String scheme = extra instanceof String ? (String) extra : ContentResolver.SCHEME_FILE;
                    extra = extras.get("folio_manifest");
                    String manifest = extra instanceof String ? (String) extra : "Folio.xml";

                    Uri folioRootPath = dir instanceof Uri ? (Uri) dir : Uri.parse(scheme + "://" + dir.toString());
                    Uri folioManifestPath = Uri.withAppendedPath(folioRootPath, manifest);

                    Context context = getApplicationContext();
                    try {
                        InputStream inputStream = context.getContentResolver().openInputStream(folioManifestPath);
                        Folio folio = _folioXmlReader.readTopLevelFolioXml(inputStream, folioRootPath);

                        //  Use reflection to set the various internal properties from the Content class.
                        try {
                            // The folio's setters require its private modificationKey, which is
                            // read here by reflection from ContentImpl. The folio is then marked
                            // installed and viewable on volume "internal", and every part is
                            // marked installed, so the isViewable check in onCreate passes. Any
                            // failure here is logged and null is returned.
                            Field field = ContentImpl.class.getDeclaredField("modificationKey");
                            field.setAccessible(true);
                            ModificationKey modificationKey = (ModificationKey)field.get(folio);

                            folio.setInstalled(modificationKey, true);
                            folio.setViewable(modificationKey, true);
                            folio.setVolumeId(modificationKey, "internal");

                            for (String key : folio.getPartsMap().keySet()) {
                                FolioPart folioPart = folio.getPartsMap().get(key);
                                folioPart.setInstalled(modificationKey, true);
                            }

                            return folio;
                        } catch (Exception e) {
                            DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                        }
                    } catch (FolioReaderException e) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                    } catch (FileNotFoundException e) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                    }
                }

                // Reached when reading the manifest or the reflective setup fails.
                return null;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // The fullscreen flag is added only when the window gains focus while the HUD is hidden.
        if(hasFocus && !_hudController.hudIsVisible()){
            // Set the full screen window flag
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        final Folio folio = _viewModel.getCurrentFolio();

        // The folio is persisted on the background executor so the database write stays off the UI
        // thread. An SQLException is logged and does not propagate.
        if(folio != null) {
            // Persist the folio model in the background.
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    DpsLog.d(DpsLogCategory.FOLIO_VIEWMODEL, "Persisting folio model for folio view: id = %s", folio.getId());

                    try {
                        folio.persist();
                    } catch (SQLException ex) {
                        DpsLog.e(DpsLogCategory.DATABASE, ex);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hiding the HUD on every resume means the screen always returns with the HUD hidden.
        _hudController.hideHud();
        if (shouldRecreate()) {
            recreateActivity();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Heavy cleanup runs when finishing or changing configuration. The cleanup cancels the
        // parse, destroys the controller, frees renderer and bitmap resources, and clears the
        // shared view model for the next instance.
        if(isFinishing() || isChangingConfigurations()) {
            synchronized (_folioParseOperationLock) {
                if (_folioParseOperation != null) {
                    _folioParseOperation.cancel();
                    _folioParseOperation = null;
                }
            }
            if (_folioViewController != null) {
                _folioViewController.onDestroy();
                _folioViewController = null;
            }
            _rendererFactory.releaseResources();
            // Release large bitmap resources
            _bitmapFactory.releaseResources(false);

            _viewModel.setCurrentFolio(null);
            _viewModel.setCurrentOrientation(null);
        }
        // The handlers are removed on every destroy, so the long-lived signals do not keep a destroyed activity.
        if(!_activityNeedsRotation) {
            _navigationController.getNewPositionSavedSignal().remove(_backStackSavedHandler);
            _navigationController.getNavigatedBackSignal().remove(_navigatedBackHandler);
        }

        // The storage handler is removed on every destroy, whatever path onCreate took.
        _storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
    }

    @Override
    public void onLowMemory() {
        // No extra memory is released here beyond what the superclass does.
        super.onLowMemory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when the full UI was built, since only then does a view
        // controller exist.
        if(_folioViewController != null) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.folio, menu);

            menu.removeItem(R.id.menu_about);
            // The back item is kept in a field so the navigation handlers can show or hide it
            // later. Its first state follows whether a previous reading position exists.
            _backButton = menu.findItem(R.id.menu_back_button);
            _backButton.setVisible(_navigationController.canGoToPreviousReadingPosition());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the handled items, and any other id falls back to the
        // superclass.
        switch(item.getItemId()) {
            case android.R.id.home:
                _navigationController.gotoLibrary();
                break;
            case R.id.menu_back_button:
                _navigationController.goToLastSavedPosition();
                break;
            case R.id.menu_toc:
                toggleToc();
                break;
            case R.id.menu_about:
                showAboutDialog();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onNewIntent()", this.getClass().getSimpleName(), Integer.toHexString(this.hashCode()));

        final Bundle extras = intent.getExtras();
        final Folio folio = getFolioFromExtras(extras);
        // Recreation happens when the new intent names a different folio, compared by reference,
        // or carries the isResetActivity flag. setIntent comes first so the recreated instance
        // reads the new extras through getIntent.
        final boolean isResetActivity = extras != null && extras.getBoolean("isResetActivity");

        if((folio != null && folio != _viewModel.getCurrentFolio()) || isResetActivity) {
            setIntent(intent);
            recreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onConfigurationChanged()", this.getClass().getSimpleName(), Integer.toHexString(this.hashCode()));
        super.onConfigurationChanged(newConfig);

        if (shouldRecreate()) {
            recreateActivity();
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity is routed to the folio gesture detector.
        return _gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The hardware menu key toggles the table of contents drawer instead of opening the
        // options menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleToc();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * The table of contents is the left drawer of the content view, and the HUD is hidden after
     * every toggle.
     */
    private void toggleToc() {
        if(_contentView != null) {
            if(_contentView.isDrawerOpen(Gravity.LEFT)) {
                _contentView.closeDrawer(Gravity.LEFT);
            } else {
                _contentView.openDrawer(Gravity.LEFT);
            }
        }

        _hudController.hideHud();
    }

    private void showAboutDialog() {
        final Folio folio = _viewModel.getCurrentFolio();
        if(folio != null) {
            // The text shows the folio's storage id and the storage id of the article at the
            // current focus index.
            String about = "Folio ID: " + folio.getLocalStorageId() + "\n";
            int focusIndex = folio.getScrollPosition().getFocusIndex();
            final Article article = folio.getArticles().get(focusIndex);
            about += "Article ID: " + article.getLocalStorageId();

            // The dialog is attached to the application's current activity rather than to this
            // activity directly.
            final Activity currentActivity = MainApplication.getCurrentActivity();
            if(currentActivity != null) {
                new AlertDialog.Builder(currentActivity).
                        setMessage(about).
                        setPositiveButton(R.string.dps_ok, null).
                        show();
            } else {
                DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot show about dialog because the currentActivity is null");
            }
        }
    }

    /**
     * The message is posted to the UI thread because the parse handler that calls this may run
     * elsewhere. It shows the orientation_error string and closes the activity.
     */
    private void postParseError(Throwable t) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.orientation_error));
                finish();
            }
        });
    }

    private boolean isDisplayedFolioOrientationMatchDeviceOrientation() {
        Orientation displayedFolioOrientation = _viewModel.getCurrentOrientation();
        Orientation deviceOrientation = _deviceUtils.getCurrentOrientation();
        // The two values are compared by identity, so a null orientation in the view model matches
        // only a null device orientation.
        return deviceOrientation == displayedFolioOrientation;
    }

    private boolean shouldRecreate() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Recreation is allowed only when the keyguard is not restricting input, the screen is on,
        // and the orientation on screen differs from the device. A locked or dark screen therefore
        // never triggers it.
        return !isActivityPaused() && pm.isScreenOn() && !isDisplayedFolioOrientationMatchDeviceOrientation();
    }

    private void recreateActivity() {
        // recreate is posted through ThreadUtils rather than called inside the current lifecycle
        // or configuration callback.
        _threadUtils.postOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            recreate();
                                        }
                                    },
                1, false
        );
    }

    /**
     * Checks whether the keyguard restricts input, which is treated as the Activity being paused.
     *
     * @return True if the keyguard is in restricted input mode.
     */
    private boolean isActivityPaused() {
        KeyguardManager keyguardManager = (KeyguardManager) MainApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }


    /**
     * The lazy parse in progress, or null when none is running. Always read and written under
     * _folioParseOperationLock.
     */
    private FolioParse _folioParseOperation = null;

    private final Object _folioParseOperationLock = new Object();

    private FolioViewController _folioViewController;
    private HudViewController _hudController;

    /**
     * The completion handler clears the operation field under the lock and keeps its id only for
     * the log line. When the operation carries a throwable, it posts the error screen.
     */
    private final Signal.Handler<Operation<FolioParse.Progress>> _folioParseHandler = new Signal.Handler<Operation<FolioParse.Progress>>() {
        @Override
        public void onDispatch(Operation<FolioParse.Progress> t) {
            String folioId = null;
            synchronized(_folioParseOperationLock) {
                if (_folioParseOperation != null) {
                    folioId = _folioParseOperation.getFolioId();
                }
                _folioParseOperation = null;
            }
            DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Lazy parse of %s completed!", folioId != null ? folioId : "<unknown>");
            Throwable ex = t.getThrowable();
            if (ex != null) {
                postParseError(ex);
            }
        }
    };

    private FolioDrawerLayout _contentView;

    private MenuItem _backButton = null;
    /**
     * Set in onCreate, this flag also tells onDestroy whether the navigation handlers were
     * registered.
     */
    private boolean _activityNeedsRotation = false;
    /**
     * When a new reading position is saved, this handler makes the back item visible on the UI
     * thread. It skips the change when the options menu has not been created yet.
     */
    private Signal.Handler<Void> _backStackSavedHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void v) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (_backButton != null) {
                        if (!_backButton.isVisible()) {
                            _backButton.setVisible(true);
                        }
                    }
                }
            });
        }
    };

    /**
     * After navigating back, this handler hides the back item once no earlier position remains and
     * restarts the HUD timer.
     */
    private Signal.Handler<Void> _navigatedBackHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void v) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!_navigationController.canGoToPreviousReadingPosition()) {
                        _backButton.setVisible(false);
                    }

                    _hudController.startHudTimer();
                }
            });
        }
    };

    /**
     * Created in onCreate, once the folio has loaded, and removed in onDestroy.
     */
    private Signal.Handler<Void> _storageChangedHandler = null;
}
