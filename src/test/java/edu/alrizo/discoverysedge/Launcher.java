/*
 * Drives one activity end to end under Robolectric. The test method picks the activity from system
 * properties, builds it through its full lifecycle and pumps the main looper, then captures the
 * window as a PNG and walks its views. activityClass turns the chosen intent back into a class for
 * Robolectric, and printTexts prints visible texts and loaded pages depth first.
 */
package edu.alrizo.discoverysedge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import edu.alrizo.discoverysedge.folioview.FolioActivity;
import edu.alrizo.discoverysedge.stubs.PublisherServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app in its host, Robolectric: not a test, so the plain test run skips it. Starts the
 * publisher's server stub on the port of the settings, then LibraryActivity, or FolioActivity for -Dfolio=DIR or -DfolioId=ID, or InAppBrowserActivity for
 * -Durl=URL; runs the main looper, writes the window to target/screen.png and prints the texts on
 * screen and in a dialog shown. See README.md for the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher
{
    @Test
    public void launch() throws Exception
    {
        // Started before the activity so that requests made while the activity is set up find a
        // server.
        PublisherServer.main(new String[0]);
        Intent intent;
        // Either folio property selects FolioActivity, and both extras are put even when one of
        // the properties is null.
        if (System.getProperty("folio") != null || System.getProperty("folioId") != null)
        {
            intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class);
            intent.putExtra("folio_dir", System.getProperty("folio"));
            intent.putExtra("folioId", System.getProperty("folioId"));
        }
        else if (System.getProperty("url") != null)
        {
            intent = new Intent(RuntimeEnvironment.getApplication(), InAppBrowserActivity.class);
            intent.setData(Uri.parse(System.getProperty("url")));
        }
        else
        {
            intent = new Intent(RuntimeEnvironment.getApplication(), LibraryActivity.class);
        }
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        // Thirty rounds of idling with 100 ms sleeps give background work about three seconds to
        // post its results to the main looper.
        for (int i = 0; i < 30; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // A last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Activity: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out measures 0 by 0, and createBitmap rejects sizes below
        // 1, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (OutputStream os = new FileOutputStream(png))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        printTexts(root, "");
        // Only the most recent dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
        {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView(), "");
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException
    {
        // The Intent constructors above that take a class set the component, so getComponent is
        // not null here.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void printTexts(View view, String indent)
    {
        // The early return also skips the children, so a hidden view hides its whole subtree from
        // the output.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        // Empty text views print nothing, and a WebView prints the last URL it loaded instead of
        // its contents.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println(indent + ((TextView) view).getText());
        }
        else if (view instanceof WebView)
        {
            System.out.println(indent + "[page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        }
        if (view instanceof ViewGroup)
        {
            // Each level of depth adds two spaces of indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                printTexts(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
