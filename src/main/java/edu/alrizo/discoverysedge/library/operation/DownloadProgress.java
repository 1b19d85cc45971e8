/*
 * Holds the byte counters of one download: total, downloaded, validated and extracted. The total
 * is set at construction and the downloaded count through a setter. override copies a full set of
 * counters into another instance, with this object's values as defaults. Equality and hash code
 * cover all four counters, so two progress objects with equal counts compare equal.
 */
package edu.alrizo.discoverysedge.library.operation;

public class DownloadProgress {
    private long _totalBytes            = 0;
    private long _bytesDownloaded       = 0;
    /**
     * The validated and extracted counters have no setter; in this class they change only through
     * override.
     */
    private long _bytesValidated        = 0;
    private long _bytesExtracted        = 0;

    public DownloadProgress(long totalBytes) {
        this._totalBytes = totalBytes;
    }

    protected void setBytesDownloaded(long bytesDownloaded) {
        this._bytesDownloaded = bytesDownloaded;
    }

    public long getTotalBytes() {
        return _totalBytes;
    }

    public long getBytesDownloaded() {
        return _bytesDownloaded;
    }

    public long getBytesValidated() {
        return _bytesValidated;
    }

    public long getBytesExtracted() {
        return _bytesExtracted;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its high and low halves and is mixed in with the
        // usual multiply-by-31 scheme, covering the same four fields that equals compares.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + (int) (_bytesDownloaded ^ (_bytesDownloaded >>> 32));
        result = prime * result
                + (int) (_bytesExtracted ^ (_bytesExtracted >>> 32));
        result = prime * result
                + (int) (_bytesValidated ^ (_bytesValidated >>> 32));
        result = prime * result + (int) (_totalBytes ^ (_totalBytes >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass rules out equality between a DownloadProgress and an instance of a
        // subclass, even when the counters match.
        if (getClass() != obj.getClass())
            return false;
        DownloadProgress other = (DownloadProgress) obj;
        if (_bytesDownloaded != other._bytesDownloaded)
            return false;
        if (_bytesExtracted != other._bytesExtracted)
            return false;
        if (_bytesValidated != other._bytesValidated)
            return false;
        if (_totalBytes != other._totalBytes)
            return false;
        return true;
    }

    /**
     * Writes into previousProgress, not into this object. A null argument takes this object's
     * value; for example override(p, null, 500L, null, null) gives p 500 downloaded bytes and this
     * object's other three counters.
     */
    protected void override(DownloadProgress previousProgress, Long totalBytes, Long bytesDownloaded, Long bytesExtracted, Long bytesValidated) {
        previousProgress._totalBytes = totalBytes != null ? totalBytes : _totalBytes;
        previousProgress._bytesDownloaded = bytesDownloaded != null ? bytesDownloaded : _bytesDownloaded;
        previousProgress._bytesValidated = bytesValidated != null ? bytesValidated : _bytesValidated;
        previousProgress._bytesExtracted = bytesExtracted != null ? bytesExtracted : _bytesExtracted;
    }
}
