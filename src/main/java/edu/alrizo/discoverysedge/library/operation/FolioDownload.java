/*
 * Marks a folio content download that reports FolioDownloadProgress and is stored in the
 * folioDownload table.
 */
package edu.alrizo.discoverysedge.library.operation;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "folioDownload")
public abstract class FolioDownload extends BaseFolioDownload<FolioDownloadProgress>
{
}
