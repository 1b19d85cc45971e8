/*
 * getPreview runs on the background executor: it gets a file for the URL, decodes it, and posts
 * the bitmap to the UI thread. getPreviewFile first looks up a FolioPreviewRecord by URL and
 * reuses its file while that file exists. Otherwise it downloads into a new randomly named file
 * under the cache's previews folder and records the file's path. Database and I/O failures are
 * logged and yield null, which getPreview turns into no callback.
 */
package edu.alrizo.discoverysedge.library.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.j256.ormlite.dao.Dao;

import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;
import edu.alrizo.discoverysedge.persistence.PersistenceManager;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.utils.HttpUtils;
import edu.alrizo.discoverysedge.utils.concurrent.BackgroundExecutor;
import edu.alrizo.discoverysedge.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Folio preview images from the catalog's URLs, cached on disk; a FolioPreviewRecord keeps where
 * each URL's image lies.
 */
@Singleton
public class FolioPreviewProvider
{
    @Inject
    PersistenceManager _persistenceManager;
    @Inject
    HttpUtils _httpUtils;
    @Inject
    BackgroundExecutor _executor;
    @Inject
    ThreadUtils _threadUtils;

    @Inject
    public FolioPreviewProvider()
    {
    }

    /**
     * Decodes the preview in the background and hands it to the handler on the UI thread; nothing
     * is handed when it cannot be had.
     */
    public void getPreview(final String url, final Signal.Handler<Bitmap> handler)
    {
        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                File file = getPreviewFile(url);
                // The decode returns null for an unreadable file, and then the handler is never
                // called, so a caller cannot rely on hearing back.
                final Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null)
                {
                    _threadUtils.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            handler.onDispatch(bitmap);
                        }
                    });
                }
            }
        });
    }

    /**
     * Synchronized, so a URL asked for again while its first fetch runs finds that fetch's file.
     */
    private synchronized File getPreviewFile(String url)
    {
        HttpURLConnection connection = null;
        try
        {
            Dao<FolioPreviewRecord, String> dao = _persistenceManager.getDao(FolioPreviewRecord.class);
            FolioPreviewRecord record = dao.queryForId(url);
            // A record whose file is gone falls through to a new download, and createOrUpdate then
            // replaces that record.
            if (record != null && new File(record.getPath()).exists())
            {
                return new File(record.getPath());
            }
            connection = _httpUtils.createConnection(url, null, null, null, null, "GET", 0L);
            // A null connection or a non-success code returns null without logging.
            if (connection != null && HttpUtils.isHttpSuccessful(connection.getResponseCode()))
            {
                File folder = new File(MainApplication.getAppContext().getCacheDir(), "previews");
                folder.mkdirs();
                // A random name means a new download never lands on another URL's file.
                File file = new File(folder, UUID.randomUUID().toString());
                try (InputStream is = connection.getInputStream())
                {
                    // If the copy throws, the exception is logged and no record is written for the
                    // URL.
                    Files.copy(is, file.toPath());
                }
                dao.createOrUpdate(new FolioPreviewRecord(url, file.getPath()));
                return file;
            }
        }
        catch (SQLException | IOException e)
        {
            DpsLog.e(DpsLogCategory.LIBRARY, e, "Could not get the preview %s", url);
        }
        finally
        {
            // Runs on every path once a connection exists, including the successful return.
            if (connection != null)
            {
                connection.disconnect();
            }
        }
        return null;
    }
}
