/*
 * Download progress for a folio, created with the total byte count.
 */
package edu.alrizo.discoverysedge.library.operation;

public class FolioDownloadProgress extends DownloadProgress
{
    public FolioDownloadProgress(long totalBytes)
    {
        super(totalBytes);
    }
}
