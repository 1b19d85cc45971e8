/*
 * Robolectric tests of the library screens: the native cover grid with sign-in, the shipped HTML
 * page with its usage prompt, the JavaScript bridge and the in-app browser. Two application
 * subclasses each add one overriding Dagger module on top of TestApplication's modules. One
 * reports the HTML library as unavailable, so the native library is shown, and the other runs
 * background work inline on the calling thread. await polls a condition while idling the main
 * looper, so that results from background threads reach the UI before the test asserts.
 */
package edu.alrizo.discoverysedge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import dagger.Module;
import dagger.Provides;

import edu.alrizo.discoverysedge.jsapi.LibraryApiMediator;
import edu.alrizo.discoverysedge.library.model.LibraryModelTest;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.FolioFactory;
import edu.alrizo.discoverysedge.model.vo.FolioDescriptor;
import edu.alrizo.discoverysedge.utils.AssetUtils;
import edu.alrizo.discoverysedge.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest
{
    /**
     * The application as built without the HTML library's page.
     */
    public static class WithoutHtmlLibrary extends TestApplication
    {
        /**
         * Appends to the parent's modules, so the overriding module replaces only AssetUtils and
         * every other binding stays as in TestApplication.
         */
        @Override
        protected List<Object> getModules()
        {
            List<Object> modules = new ArrayList<Object>(super.getModules());
            modules.add(new WithoutPageModule());
            return modules;
        }
    }

    /**
     * overrides lets this binding win over the one in the base modules, and library keeps Dagger
     * from rejecting a provider that no injects entry uses.
     */
    @Module(overrides = true, library = true)
    static class WithoutPageModule
    {
        @Provides
        AssetUtils provideAssetUtils()
        {
            // The anonymous subclass keeps the rest of AssetUtils and only reports the HTML
            // library as unavailable.
            return new AssetUtils()
            {
                @Override
                public boolean isHtmlLibraryAvailable()
                {
                    return false;
                }
            };
        }
    }

    /**
     * The application with operations that run at once on the calling thread.
     */
    public static class WithInlineExecutor extends TestApplication
    {
        @Override
        protected List<Object> getModules()
        {
            List<Object> modules = new ArrayList<Object>(super.getModules());
            modules.add(new InlineExecutorModule());
            return modules;
        }
    }

    @Module(overrides = true, library = true)
    static class InlineExecutorModule
    {
        @Provides
        BackgroundExecutor provideBackgroundExecutor()
        {
            // Running each command on the caller's thread makes an operation finish before execute
            // returns, so a test can check its result without waiting.
            return new BackgroundExecutor()
            {
                @Override
                public void execute(Runnable command)
                {
                    command.run();
                }
            };
        }
    }

    /**
     * Checks the condition up to 100 times, sleeping 100 ms and idling before each recheck, so a
     * condition gets about ten seconds; the final assert fails the test if it still does not hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(100);
            // Idling runs the work that background threads posted to the main looper; without it
            // the UI would never change.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    @Config(application = WithoutHtmlLibrary.class)
    public void theNativeLibraryShowsTheCatalogsFoliosWithPreviewsAndSignsInThroughTheDialog() throws Exception
    {
        // The stub serves the catalog and the sign-in calls used below, on the port that
        // TestApplication substitutes into the settings.
        TestApplication.current().startStub();
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        final View library = activity.getFragmentManager().findFragmentByTag("libraryFragmentTag").getView();
        final GridView grid = (GridView) library.findViewById(R.id.cover_grid);
        // The adapter reaches four covers only once loading completes, so the count is awaited
        // rather than asserted at once.
        await(() -> grid.getAdapter().getCount() == 4);
        // A GridView creates its child views only when measured and laid out, so getChildAt
        // returns null before this; 480 by 2000 pixels gives room to lay out the fourth cover.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        assertEquals("Discovery's Edge Sampler", ((TextView) grid.getChildAt(3).findViewById(R.id.cover_title)).getText().toString());
        // The title is already set, but the preview is awaited on its own, since its drawable
        // appears only later.
        await(() -> ((ImageView) grid.getChildAt(3).findViewById(R.id.cover_preview)).getDrawable() != null);

        Button signInOut = (Button) library.findViewById(R.id.sign_in_out_button);
        assertEquals("Sign in", signInOut.getText().toString());
        // Clicking while signed out opens the authentication dialog under the tag authDialog.
        signInOut.performClick();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("authDialog");
        final View form = dialog.getView();
        ((EditText) form.findViewById(R.id.user_name)).setText("reader@example.com");
        ((EditText) form.findViewById(R.id.password)).setText("wrong");
        // A wrong password must show the error without closing the dialog, so the same form is
        // filled again below.
        form.findViewById(R.id.sign_in_button).performClick();
        await(() -> form.findViewById(R.id.sign_in_error).getVisibility() == View.VISIBLE);

        ((EditText) form.findViewById(R.id.password)).setText("secret");
        // A correct password closes the dialog and turns the button into Sign out; both changes
        // come after the click returns, so each is awaited.
        form.findViewById(R.id.sign_in_button).performClick();
        await(() -> activity.getFragmentManager().findFragmentByTag("authDialog") == null);
        await(() -> signInOut.getText().toString().equals("Sign out"));
    }

    /**
     * The user name is left empty and the error is checked at once, with no await, which works
     * only because the inline executor finishes the sign-in inside performClick.
     */
    @Test
    @Config(application = WithInlineExecutor.class)
    public void theSignInDialogShowsTheErrorOfASignInThatEndsBeforeItReturns() throws Exception
    {
        TestApplication.current().startStub();
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // showAuthentication opens the dialog directly, without going through the native library's
        // button.
        activity.showAuthentication();
        View form = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("authDialog")).getView();
        ((EditText) form.findViewById(R.id.password)).setText("secret");
        form.findViewById(R.id.sign_in_button).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.sign_in_error).getVisibility());
    }

    @Test
    public void theShippedPageShowsTheHtmlLibraryAndTheUsagePromptOnce()
    {
        ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        HtmlLibraryFragment fragment = (HtmlLibraryFragment) controller.get().getFragmentManager().findFragmentByTag("libraryFragmentTag");
        WebView page = (WebView) fragment.getView();
        assertEquals("file:///android_asset/library/index.html", shadowOf(page).getLastLoadedUrl());
        // The page's JavaScript reaches native code through the mediator registered under
        // nativeBridge.
        assertTrue(shadowOf(page).getJavascriptInterface("nativeBridge") instanceof LibraryApiMediator);

        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Accepting the prompt stores true for usage tracking, and the idle runs any work the
        // click posted before the preference is read.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, fragment._preferencesService.getBoolean(R.string.pref_usage_tracking_enabled));

        // Resetting clears the recorded dialog, so a null afterwards proves that pausing and
        // resuming did not prompt again once the preference was set.
        ShadowAlertDialog.reset();
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theBridgeInitializesTheServicesAndCarriesFolioChangesAndActions() throws Exception
    {
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        WebView page = (WebView) activity.getFragmentManager().findFragmentByTag("libraryFragmentTag").getView();
        LibraryApiMediator mediator = (LibraryApiMediator) shadowOf(page).getJavascriptInterface("nativeBridge");

        // The page first reports where its bridge object lives, then that the library API is
        // ready; the second message comes wrapped in an array, which the mediator accepts as well.
        mediator.out("{\"event\": {\"type\": \"BridgeInitialized\", \"bridgeLocation\": \"bridge\"}}");
        mediator.out("[{\"event\": {\"type\": \"LibraryAPIReady\", \"version\": \"1.1\", \"id\": \"library\"}}]");
        // The mediator answers by loading a javascript: URL that calls bridge.input with the
        // initial state, so the last loaded URL is the message that was sent.
        String initialize = shadowOf(page).getLastLoadedUrl();
        assertTrue(initialize, initialize.startsWith("javascript:bridge.input([") && initialize.endsWith("],'_initialize')"));
        // Each of these eight services must appear as a path with an update object.
        for (String service : new String[] {"authenticationService", "libraryService", "transactionService", "dialogService",
                "deviceService", "configurationService", "analyticsService", "settingsService"})
        {
            assertTrue(service, initialize.contains("{\"path\":\"" + service + "\",\"update\":{"));
        }

        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.id = "spring";
        final Folio folio = new FolioFactory().createFolio(descriptor);
        // The Job runs the change under a modification key; here it adds one folio to the model,
        // which must reach the page as an update.
        LibraryModelTest.Job job = new LibraryModelTest.Job(activity._libraryModel,
                key -> activity._libraryModel.addFolios(key, Collections.singletonList(folio)));
        // A graph extended with LibraryModelTest's TestModule injects the Job's dependencies
        // before it starts.
        MainApplication.getApplication().getApplicationGraph().plus(new LibraryModelTest.TestModule()).inject(job);
        // With Runnable::run as the executor the job runs on this thread, so the page URL can be
        // checked right after.
        job.start(Runnable::run);
        String update = shadowOf(page).getLastLoadedUrl();
        assertTrue(update, update.contains("\"path\":\"libraryService.folioMap\"") && update.contains("\"id\":\"spring\"")
                && update.endsWith("'_update')"));

        final FolioDescriptor changed = new FolioDescriptor();
        // 86400000 ms is one day after the epoch, and the update must carry exactly
        // {"date":86400000}, addressed to folioMap['spring'].
        changed.date = new Date(86400000L);
        job = new LibraryModelTest.Job(activity._libraryModel, key -> folio.updateWith(key, changed));
        MainApplication.getApplication().getApplicationGraph().plus(new LibraryModelTest.TestModule()).inject(job);
        job.start(Runnable::run);
        update = shadowOf(page).getLastLoadedUrl();
        assertTrue(update, update.contains("folioMap['spring']") && update.contains("{\"date\":86400000}"));

        // An action sent to dialogService with call opens the authentication dialog.
        mediator.out("{\"event\": {\"type\": \"LibraryAPIActions\", \"actions\": [{\"destination\": \"dialogService\", \"action\": \"call\"}]}}");
        assertNotNull(activity.getFragmentManager().findFragmentByTag("authDialog"));

        // Malformed JSON sends nothing back to the page, and the last JS_BRIDGE log entry must
        // quote the raw text.
        mediator.out("{not json");
        assertEquals(update, shadowOf(page).getLastLoadedUrl());
        assertTrue(ShadowLog.getLogsForTag("JS_BRIDGE").get(ShadowLog.getLogsForTag("JS_BRIDGE").size() - 1).msg.contains("{not json"));
    }

    @Test
    public void theInAppBrowserShowsItsUrlAndKeepsItsFragmentWhenRecreated()
    {
        // The activity takes its URL from the intent data, which InAppBrowserFragment loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InAppBrowserActivity.class).setData(Uri.parse("http://localhost/about"));
        ActivityController<InAppBrowserActivity> controller = Robolectric.buildActivity(InAppBrowserActivity.class, intent).setup();
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentByTag("browser_fragment");
        assertEquals("http://localhost/about", shadowOf((WebView) fragment.getView()).getLastLoadedUrl());

        // After recreation the manager must return the very same fragment instance and hold only
        // one fragment, so no second copy was added.
        controller.recreate();
        assertSame(fragment, controller.get().getSupportFragmentManager().findFragmentByTag("browser_fragment"));
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
