/*
 * Declares the ORMLite table folioUpdate for an abstract folio download that reports
 * FolioDownloadProgress.
 */
package edu.alrizo.discoverysedge.library.operation;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "folioUpdate")
public abstract class FolioUpdate extends BaseFolioDownload<FolioDownloadProgress>
{
}
