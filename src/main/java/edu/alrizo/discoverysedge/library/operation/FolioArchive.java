package edu.alrizo.discoverysedge.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Removal of a folio's installed content, kept in the database while it runs.
 */
@DatabaseTable(tableName = "folioArchive")
public abstract class FolioArchive extends Operation<Void>
{
    @DatabaseField(id = true)
    protected String _recordId;

    protected FolioArchive()
    {
        super(true);
    }
}
