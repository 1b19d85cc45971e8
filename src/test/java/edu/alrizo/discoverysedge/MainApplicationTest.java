/*
 * Checks what MainApplication has done by the time Robolectric hands it over: the dependency graph
 * exists, the stored viewer version is 32.5.6, and viewer.db holds all eleven expected tables.
 */
package edu.alrizo.discoverysedge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest
{
    @Test
    public void startBuildsTheGraphUpgradesTheViewerAndCreatesTheDatabase()
    {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        assertNotNull(application.getApplicationGraph());
        assertEquals("32.5.6", PreferenceManager.getDefaultSharedPreferences(application).getString("viewerVersion", null));

        // Opened read-only, so the check cannot change the database the application created.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(application.getDatabasePath("viewer.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // sqlite_master holds one row per table, so the count reaches 11 only when every named
        // table exists; other tables do not affect it.
        try (Cursor cursor = database.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name IN "
                + "('folioPreview', 'folio', 'article', 'section', 'otherFolioPart', 'sectionDownload', 'folioDownload', "
                + "'folioUpdate', 'folioArchive', 'sectionUpdate', 'subscription')", null))
        {
            cursor.moveToFirst();
            assertEquals(11, cursor.getInt(0));
        }
        finally
        {
            // The finally block closes the database even when an assertion fails.
            database.close();
        }
    }
}
