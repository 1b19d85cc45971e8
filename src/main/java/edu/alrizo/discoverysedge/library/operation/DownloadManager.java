/*
 * Declares queue control for downloads: clearing all but the top entry, monitoring a download, and
 * reporting an archived folio.
 */
package edu.alrizo.discoverysedge.library.operation;

import edu.alrizo.discoverysedge.model.Folio;

public interface DownloadManager {
    public void clearDownloadQueueExceptTop();
    public void monitor(BaseFolioDownload<?> download);
    public void informOfArchive(Folio folio);
}
