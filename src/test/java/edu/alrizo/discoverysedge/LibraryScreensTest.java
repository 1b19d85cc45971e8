package edu.alrizo.discoverysedge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import edu.alrizo.discoverysedge.jsapi.LibraryApiMediator;
import edu.alrizo.discoverysedge.library.model.LibraryModelTest;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.FolioFactory;
import edu.alrizo.discoverysedge.model.vo.FolioDescriptor;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest
{
    @Test
    public void theShippedPageShowsTheHtmlLibraryAndTheUsagePromptOnce()
    {
        ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        HtmlLibraryFragment fragment = (HtmlLibraryFragment) controller.get().getFragmentManager().findFragmentByTag("libraryFragmentTag");
        WebView page = (WebView) fragment.getView();
        assertEquals("file:///android_asset/library/index.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("nativeBridge") instanceof LibraryApiMediator);

        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, fragment._preferencesService.getBoolean(R.string.pref_usage_tracking_enabled));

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

        mediator.out("{\"event\": {\"type\": \"BridgeInitialized\", \"bridgeLocation\": \"bridge\"}}");
        mediator.out("[{\"event\": {\"type\": \"LibraryAPIReady\", \"version\": \"1.1\", \"id\": \"library\"}}]");
        String initialize = shadowOf(page).getLastLoadedUrl();
        assertTrue(initialize, initialize.startsWith("javascript:bridge.input([") && initialize.endsWith("],'_initialize')"));
        for (String service : new String[] {"authenticationService", "libraryService", "transactionService", "dialogService",
                "deviceService", "configurationService", "analyticsService", "settingsService"})
        {
            assertTrue(service, initialize.contains("{\"path\":\"" + service + "\",\"update\":{"));
        }

        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.id = "spring";
        final Folio folio = new FolioFactory().createFolio(descriptor);
        LibraryModelTest.Job job = new LibraryModelTest.Job(activity._libraryModel,
                key -> activity._libraryModel.addFolios(key, Collections.singletonList(folio)));
        MainApplication.getApplication().getApplicationGraph().plus(new LibraryModelTest.TestModule()).inject(job);
        job.start(Runnable::run);
        String update = shadowOf(page).getLastLoadedUrl();
        assertTrue(update, update.contains("\"path\":\"libraryService.folioMap\"") && update.contains("\"id\":\"spring\"")
                && update.endsWith("'_update')"));

        mediator.out("{\"event\": {\"type\": \"LibraryAPIActions\", \"actions\": [{\"destination\": \"dialogService\", \"action\": \"call\"}]}}");
        assertNotNull(activity.getFragmentManager().findFragmentByTag("authDialog"));

        mediator.out("{not json");
        assertEquals(update, shadowOf(page).getLastLoadedUrl());
        assertTrue(ShadowLog.getLogsForTag("JS_BRIDGE").get(ShadowLog.getLogsForTag("JS_BRIDGE").size() - 1).msg.contains("{not json"));
    }

    @Test
    public void theInAppBrowserShowsItsUrlAndKeepsItsFragmentWhenRecreated()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InAppBrowserActivity.class).setData(Uri.parse("http://localhost/about"));
        ActivityController<InAppBrowserActivity> controller = Robolectric.buildActivity(InAppBrowserActivity.class, intent).setup();
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentByTag("browser_fragment");
        assertEquals("http://localhost/about", shadowOf((WebView) fragment.getView()).getLastLoadedUrl());

        controller.recreate();
        assertSame(fragment, controller.get().getSupportFragmentManager().findFragmentByTag("browser_fragment"));
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
