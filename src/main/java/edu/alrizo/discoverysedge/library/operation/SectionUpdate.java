/*
 * Declares the ORMLite table sectionUpdate for an abstract folio download that reports
 * DownloadProgress.
 */
package edu.alrizo.discoverysedge.library.operation;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sectionUpdate")
public abstract class SectionUpdate extends BaseFolioDownload<DownloadProgress>
{
}
