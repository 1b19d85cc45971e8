package edu.alrizo.discoverysedge.library.operation;

import com.j256.ormlite.field.DatabaseField;

/**
 * A download of a folio's content, kept in the database while it runs so that it can resume.
 */
public abstract class BaseFolioDownload<P extends DownloadProgress> extends Operation<P>
{
    @DatabaseField(id = true)
    protected String _recordId;

    protected BaseFolioDownload()
    {
        super(true);
    }
}
