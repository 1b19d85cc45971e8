/*
 * Opens the viewer's SQLite database through ORMLite's open helper, handing it the raw table
 * config so DAOs read their table configs from it. On first creation onCreate reads the same
 * config and creates one table per entry; onUpgrade leaves existing tables as they are.
 */
package edu.alrizo.discoverysedge.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.DatabaseTableConfigLoader;
import com.j256.ormlite.table.TableUtils;

import edu.alrizo.discoverysedge.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The viewer's database. Its tables are the ones of the ORMLite config in res/raw, which
 * ViewerDatabaseConfigUtil writes; DAOs come from {@link #getDao(Class)}.
 */
@Singleton
public class PersistenceManager extends OrmLiteSqliteOpenHelper
{
    private static final String DATABASE_NAME = "viewer.db";
    /**
     * Raising this makes Android call onUpgrade on an existing database instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    private final Context _context;

    @Inject
    public PersistenceManager(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
        _context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        // Try-with-resources closes the resource stream whether loading succeeds or fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(_context.getResources().openRawResource(R.raw.ormlite_config)), 4096))
        {
            // Tables are created in the order the config lists them.
            for (DatabaseTableConfig<?> config : DatabaseTableConfigLoader.loadDatabaseConfigFromReader(reader))
            {
                TableUtils.createTable(connectionSource, config);
            }
        }
        catch (SQLException | IOException e)
        {
            // onCreate cannot throw checked exceptions, so both kinds surface unchecked with the
            // cause kept.
            throw new IllegalStateException("Could not create the database", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
    }
}
