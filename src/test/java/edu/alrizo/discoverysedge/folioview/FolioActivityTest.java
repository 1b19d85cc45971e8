/*
 * Drives FolioActivity under Robolectric with folio directories written to a temporary folder.
 * Each test builds an intent carrying either a folio_dir path or a folioId and brings the activity
 * up through the open helpers. It then waits for the background parse by polling the contents list
 * while idling the main looper. Checks cover the URL the web view loaded last, the action bar, the
 * options menu or logged events. The page and contents views are reached through
 * FolioDrawerLayout, the activity's content view, and the touch helpers build motion events on the
 * page to exercise tap and pinch handling.
 */
package edu.alrizo.discoverysedge.folioview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import dagger.ObjectGraph;

import edu.alrizo.discoverysedge.ApplicationModule;
import edu.alrizo.discoverysedge.LibraryActivity;
import edu.alrizo.discoverysedge.R;
import edu.alrizo.discoverysedge.TestApplication;
import edu.alrizo.discoverysedge.folioview.view.FolioDrawerLayout;
import edu.alrizo.discoverysedge.jsapi.JsApiMediator;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.library.model.LibraryModelTest;
import edu.alrizo.discoverysedge.model.Article;
import edu.alrizo.discoverysedge.model.Folio;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest
{
    /**
     * String.format fills %d with the article index, so article 1 gets the title "Title 1" and the
     * page index.html inside its own a1 directory.
     */
    private static final String ARTICLE = "<article title=\"Title %d\" page=\"index.html\"/>";

    @Rule
    public TemporaryFolder _temp = new TemporaryFolder();

    @Test
    public void opensAFolioDirectoryParsesItAndShowsItsPageAndContents() throws Exception
    {
        // Version 1.7 opens here while 1.6.9 in the finishing test is refused, so the lowest
        // accepted version lies between those two.
        File root = writeFolio("version=\"1.7\"", ARTICLE);
        FolioActivity activity = openParsed(new Intent().putExtra("folio_dir", root.getPath()));

        // The first article's page is what loads on open, and the action bar title is taken from
        // the folio's title attribute, "Edge".
        assertEquals(page(root, 0), shadowOf(page(activity)).getLastLoadedUrl());
        assertEquals("Edge", activity.getActionBar().getTitle());
    }

    @Test
    public void opensALibraryFolioByIdWhereTheReaderLeftIt() throws Exception
    {
        File root = writeFolio("version=\"2.0\"", ARTICLE);
        // The later activity is opened by the id "f1" alone, so it can only find this folio
        // through what this first opening stored.
        ActivityController<FolioActivity> first = open(new Intent().putExtra("folio_dir", root.getPath()));
        awaitParsed(first.get());
        // Clicking position 1 moves the reader to article a1; pausing afterwards is where that
        // reading position is expected to be kept.
        toc(first.get()).performItemClick(null, 1, 1);
        first.pause();
        // count reads the number of stored Article rows; waiting for 3 ensures all three articles
        // of f1 are written before the open by id starts.
        await(() -> count(first.get()) == 3);

        // The reopened folio must resume at a1, the article last chosen, not at a0.
        FolioActivity activity = openParsed(new Intent().putExtra("folioId", "f1"));
        assertEquals(page(root, 1), shadowOf(page(activity)).getLastLoadedUrl());
    }

    @Test
    @Config(application = TestApplication.class)
    public void aFolderFolioStaysThroughAnUpdateWithoutItAndARestart() throws Exception
    {
        TestApplication app = TestApplication.current();
        app.startStub();
        ActivityController<FolioActivity> reading = open(new Intent().putExtra("folio_dir", writeFolio("version=\"1.7\"", ARTICLE).getPath()));
        awaitParsed(reading.get());
        reading.pause();
        LibraryModel model = app.get(LibraryModel.class);
        // The stub's catalogue does not list "f1", so after the update the folder folio is still
        // in the model but its shouldPersist flag is off.
        assertNull(app.await(model.update()).getThrowable());
        assertFalse(model.getFolios().get("f1").shouldPersist());

        // A new ObjectGraph builds a LibraryModel apart from the running one, so "f1" can only be
        // present if it was kept in storage despite the flag.
        LibraryModel restarted = ObjectGraph.create(new ApplicationModule(app), new LibraryModelTest.TestModule()).get(LibraryModel.class);
        assertTrue(restarted.getFolios().containsKey("f1"));
    }

    @Test
    public void aMissingOrTooOldFolioFinishesTheActivity() throws Exception
    {
        // Three refusals: a directory that does not exist, an id no folio has, and version 1.6.9;
        // create() runs only onCreate, so the decision to finish must be made there.
        assertTrue(create(new Intent().putExtra("folio_dir", new File(_temp.getRoot(), "none").getPath())).isFinishing());
        assertTrue(create(new Intent().putExtra("folioId", "none")).isFinishing());
        assertTrue(create(new Intent().putExtra("folio_dir", writeFolio("version=\"1.6.9\"", ARTICLE).getPath())).isFinishing());
    }

    @Test
    public void aBadArticleManifestFailsTheParseAndIsLoggedAsAClientEvent() throws Exception
    {
        // a1's manifest lacks the page attribute, which is what makes that article's parse fail.
        File root = writeFolio("version=\"1.7\"", "<article title=\"Title %d\"/>");
        FolioActivity activity = open(new Intent().putExtra("folio_dir", root.getPath())).get();
        // The parse finishes off the main thread, so await keeps idling the looper until the
        // activity finishes itself.
        await(activity::isFinishing);

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ANALYTICS"))
        {
            // The warning must name the event, both codes, and the folio and article ids; any one
            // matching entry is enough.
            logged |= item.type == Log.WARN && item.msg.contains("VIEWER_ARTICLE_ERROR (XML_PARSE, CANNOT_LOAD_ARTICLE): issue f1, article a1");
        }
        assertTrue(logged);
    }

    @Test
    public void tapsToggleTheHudAndTheContentsMoveThatBackUndoes() throws Exception
    {
        File root = writeFolio("version=\"1.7\"", ARTICLE);
        FolioActivity activity = openParsed(new Intent().putExtra("folio_dir", root.getPath()));
        // The HUD starts hidden and each tap flips the action bar's visibility.
        assertFalse(activity.getActionBar().isShowing());
        tap(activity);
        assertTrue(activity.getActionBar().isShowing());
        tap(activity);
        assertFalse(activity.getActionBar().isShowing());

        RoboMenu menu = new RoboMenu(activity);
        // The menu is built by hand into a RoboMenu so the back item's visibility can be read
        // straight from the item.
        activity.onCreateOptionsMenu(menu);
        MenuItem back = menu.findItem(R.id.menu_back_button);
        assertFalse(back.isVisible());
        // Jumping through the contents loads a2's page and makes back visible.
        toc(activity).performItemClick(null, 2, 2);
        assertEquals(page(root, 2), shadowOf(page(activity)).getLastLoadedUrl());
        assertTrue(back.isVisible());

        // The tap shows the HUD and back returns to a0 and hides itself; the HUD stays up until
        // the looper is advanced five seconds, so it hides itself on a delay.
        tap(activity);
        shadowOf(activity).clickMenuItem(R.id.menu_back_button);
        assertEquals(page(root, 0), shadowOf(page(activity)).getLastLoadedUrl());
        assertFalse(back.isVisible());
        assertTrue(activity.getActionBar().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(activity.getActionBar().isShowing());
    }

    @Test
    public void anActivityTheSystemDestroysNoLongerHearsTheNavigation() throws Exception
    {
        File root = writeFolio("version=\"1.7\"", ARTICLE);
        // The menu of this first activity is kept after the activity is paused, stopped and
        // destroyed.
        ActivityController<FolioActivity> destroyed = open(new Intent().putExtra("folio_dir", root.getPath()));
        awaitParsed(destroyed.get());
        RoboMenu menu = new RoboMenu(destroyed.get());
        destroyed.get().onCreateOptionsMenu(menu);
        destroyed.pause().stop().destroy();

        FolioActivity activity = openParsed(new Intent().putExtra("folio_dir", root.getPath()));
        // Navigating in a second activity on the same folio must leave the destroyed activity's
        // back item hidden, so the destroyed one must no longer react to navigation.
        toc(activity).performItemClick(null, 2, 2);
        // Idling runs anything posted by the navigation before the assertion reads the old menu.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.findItem(R.id.menu_back_button).isVisible());
    }

    @Test
    public void aPinchScalesWithoutTogglingTheHudUntilLiftOff() throws Exception
    {
        FolioActivity activity = openParsed(new Intent().putExtra("folio_dir", writeFolio("version=\"1.7\"", ARTICLE).getPath()));
        // Every event shares this down time, and event times step 20 ms apart.
        long time = SystemClock.uptimeMillis();
        touch(activity, time, MotionEvent.ACTION_DOWN, 200);
        // The pointer index sits in the action's upper bits, so 1 << ACTION_POINTER_INDEX_SHIFT
        // marks pointer 1, at x 300, as the second finger down while the first stays at 200.
        touch(activity, time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300);
        // The finger gap grows from 100 (200 to 300) to 300 (100 to 400) to 400 (50 to 450), and
        // the scale detector must report scaling by then.
        touch(activity, time + 20, MotionEvent.ACTION_MOVE, 100, 400);
        touch(activity, time + 40, MotionEvent.ACTION_MOVE, 50, 450);
        assertTrue(activity._gestureDetector.isScaling());

        // Lifting pointer 1 and then the last finger ends the pinch; the 500 ms idle lets any
        // delayed tap handling run, and the HUD must still be hidden.
        touch(activity, time + 60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 450);
        touch(activity, time + 80, MotionEvent.ACTION_UP, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(activity._gestureDetector.isScaling());
        assertFalse(activity.getActionBar().isShowing());
    }

    @Test
    public void theAboutDialogNamesFolioAndArticleAndHomeGoesToTheLibrary() throws Exception
    {
        FolioActivity activity = openParsed(new Intent().putExtra("folio_dir", writeFolio("version=\"1.7\"", ARTICLE).getPath()));
        Folio folio = activity._viewModel.getCurrentFolio();
        toc(activity).performItemClick(null, 1, 1);

        shadowOf(activity).clickMenuItem(R.id.menu_about);
        Article article = folio.getArticles().get(1);
        // The about message puts the folio's local storage id and the current article's (a1 after
        // the click) on two lines.
        assertEquals("Folio ID: " + folio.getLocalStorageId() + "\nArticle ID: " + article.getLocalStorageId(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Home starts LibraryActivity and finishes this activity.
        assertEquals(LibraryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theReadingApiSendsTheCurrentFolioAndItsChangesThroughThePageBridge() throws Exception
    {
        File root = writeFolio("version=\"1.7\"", ARTICLE);
        WebView page = page(openParsed(new Intent().putExtra("folio_dir", root.getPath())));
        // The object registered on the page as "jsApiMediator" is driven directly with the JSON a
        // page script would send through it.
        JsApiMediator mediator = (JsApiMediator) shadowOf(page).getJavascriptInterface("jsApiMediator");
        // The first event names the page's bridge object "bridge" and the second reports the
        // reading API ready. After them the activity answers by loading a javascript: URL that
        // calls bridge.input with the readingService update and '_initialize'.
        mediator.out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}},"
                + "{\"event\":{\"type\":\"ReadingAPIReady\",\"version\":\"1.0\",\"id\":\"page\"}}]");
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:bridge.input([{\"path\":\"readingService\",\"update\":{\"currentFolio\":"));
        assertTrue(url, url.endsWith("'_initialize')"));

        // Opening another activity on the same folio must make this first page receive a
        // readingService update ending in '_update' rather than a second '_initialize'.
        open(new Intent().putExtra("folio_dir", root.getPath()));
        url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("\"currentFolio\":") && url.contains("\"path\":\"readingService\""));
        assertTrue(url, url.endsWith("'_update')"));
    }

    /**
     * A folio "f1" with the given attributes and articles a0 to a2; a1's manifest is the one given.
     */
    private File writeFolio(String attributes, String articleManifest) throws Exception
    {
        // Each call gets a fresh folder, so tests never share folio files.
        File root = _temp.newFolder();
        write(new File(root, "Folio.xml"), "<?xml version=\"1.0\"?>\n<folio id=\"f1\" " + attributes
                + " title=\"Edge\" number=\"12\">\n<article id=\"a0\"/>\n<article id=\"a1\"/>\n<article id=\"a2\"/>\n</folio>");
        for (int i = 0; i < 3; i++)
        {
            // Only a1 uses the given manifest; a0 and a2 always get ARTICLE, so a bad manifest
            // breaks exactly one article.
            write(new File(root, "a" + i + "/Folio.xml"), i == 1 ? String.format(articleManifest, i) : String.format(ARTICLE, i));
        }
        return root;
    }

    private static void write(File file, String text) throws Exception
    {
        // Creates the a0 to a2 directories before their manifests are written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static Intent intent(Intent extras)
    {
        // The extras are copied onto an explicit intent that targets FolioActivity.
        return new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtras(extras);
    }

    private static FolioActivity create(Intent extras)
    {
        // Only create() runs; the activity is not started or resumed, so anything it does in later
        // lifecycle steps is left out.
        return Robolectric.buildActivity(FolioActivity.class, intent(extras)).create().get();
    }

    private static ActivityController<FolioActivity> open(Intent extras)
    {
        // setup() takes the activity through create, start, postCreate, resume and visible; idling
        // the looper afterwards runs work posted during those steps.
        ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class, intent(extras)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static FolioActivity openParsed(Intent extras) throws Exception
    {
        FolioActivity activity = open(extras).get();
        awaitParsed(activity);
        return activity;
    }

    /**
     * Waits until the contents list every article's title.
     */
    private static void awaitParsed(FolioActivity activity) throws Exception
    {
        // The adapter is fetched once; the condition then checks the count and all three titles in
        // order.
        ListAdapter toc = toc(activity).getAdapter();
        await(() -> toc.getCount() == 3 && toc.getItem(0).equals("Title 0") && toc.getItem(1).equals("Title 1") && toc.getItem(2).equals("Title 2"));
    }

    private static void await(BooleanSupplier condition) throws Exception
    {
        // Polls up to 500 times with a 10 ms sleep, about five seconds, and idles the main looper
        // each time so results posted from background threads are delivered. The final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static long count(FolioActivity activity)
    {
        try
        {
            // Checked exceptions from the DAO are wrapped so count can be called inside a
            // BooleanSupplier lambda.
            return activity._persistenceManager.getDao(Article.class).countOf();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static void tap(FolioActivity activity)
    {
        long time = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (10, 10) make one tap; the 500 ms idle gives time for
        // any delay the tap handling waits on before acting.
        page(activity).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page(activity).dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * One event of fingers on a horizontal line, at the x positions given.
     */
    private static void touch(FolioActivity activity, long time, int action, float... xs)
    {
        // Pointer ids equal their indices, and every pointer sits at y 300.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++)
        {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
        }
        // This obtain overload takes the down and event times, action, pointer count, properties,
        // coordinates, then zero meta and button state, x and y precision of 1, and zero for
        // device id, edge flags, source and flags.
        page(activity).dispatchTouchEvent(MotionEvent.obtain(time, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static FolioDrawerLayout layout(FolioActivity activity)
    {
        return (FolioDrawerLayout) shadowOf(activity).getContentView();
    }

    private static WebView page(FolioActivity activity)
    {
        return layout(activity).getPage();
    }

    private static ListView toc(FolioActivity activity)
    {
        return layout(activity).getToc();
    }

    private static String page(File root, int article)
    {
        // The expected URL is the file URI of a<n>/index.html under the folio root.
        return Uri.fromFile(new File(root, "a" + article + "/index.html")).toString();
    }
}
