/*
 * Declares the ORMLite table sectionDownload for an abstract folio download that reports
 * DownloadProgress.
 */
package edu.alrizo.discoverysedge.library.operation;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sectionDownload")
public abstract class SectionDownload extends BaseFolioDownload<DownloadProgress>
{
}
