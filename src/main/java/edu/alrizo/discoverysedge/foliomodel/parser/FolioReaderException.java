/*
 * Signals that a folio or article manifest could not be read, with a ViewerExceptionCode and,
 * optionally, the underlying cause.
 */
package edu.alrizo.discoverysedge.foliomodel.parser;

import edu.alrizo.discoverysedge.ViewerException;
import edu.alrizo.discoverysedge.ViewerExceptionCode;

/**
 * A folio or article manifest could not be read.
 */
public class FolioReaderException extends ViewerException
{
    /**
     * Fixed serial version, since every Throwable is Serializable.
     */
    private static final long serialVersionUID = 1L;

    public FolioReaderException(ViewerExceptionCode errorCode, String message)
    {
        super(errorCode, message);
    }

    public FolioReaderException(ViewerExceptionCode errorCode, String message, Throwable t)
    {
        super(errorCode, message, t);
    }
}
