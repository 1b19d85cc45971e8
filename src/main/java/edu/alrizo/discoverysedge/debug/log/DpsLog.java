/*
 * Static logging helpers over android.util.Log that use the category's enum name as the tag.
 * Messages are formatted with String.format under Locale.US only when arguments are given. The
 * toast helper logs at info level, then posts the toast to the main looper, so a caller on any
 * thread gets it shown on the UI thread.
 */
package edu.alrizo.discoverysedge.debug.log;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import edu.alrizo.discoverysedge.MainApplication;

import java.util.Locale;

/**
 * Logging over android.util.Log, with the category as the tag. Messages are format strings; they
 * are formatted only when arguments are given.
 */
public final class DpsLog {

    /**
     * Never instantiated; every member is static.
     */
    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.name(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable t, String format, Object... args) {
        Log.w(category.name(), format(format, args), t);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable t) {
        // The throwable's message becomes the text; String.valueOf turns a null message into
        // "null" instead of failing.
        Log.e(category.name(), String.valueOf(t.getMessage()), t);
    }

    public static void e(DpsLogCategory category, Throwable t, String format, Object... args) {
        Log.e(category.name(), format(format, args), t);
    }

    /**
     * Logs the message and shows it as a toast on the UI thread.
     */
    public static void toast(DpsLogCategory category, final String message) {
        Log.i(category.name(), message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is used unchanged, so "100%" logs as "100%". With arguments,
        // a pattern that does not match them makes String.format throw.
        return args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
