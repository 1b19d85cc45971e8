package edu.alrizo.discoverysedge.library.preview;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A folio preview image cached on disk: where it came from and where it lies.
 */
@DatabaseTable(tableName = "folioPreview")
public class FolioPreviewRecord
{
    @DatabaseField(id = true)
    private String _url;
    @DatabaseField
    private String _path;

    FolioPreviewRecord()
    {
    }

    public FolioPreviewRecord(String url, String path)
    {
        _url = url;
        _path = path;
    }

    public String getPath()
    {
        return _path;
    }
}
