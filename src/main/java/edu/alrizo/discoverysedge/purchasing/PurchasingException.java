package edu.alrizo.discoverysedge.purchasing;

import edu.alrizo.discoverysedge.ViewerException;
import edu.alrizo.discoverysedge.ViewerExceptionCode;

/**
 * A purchase could not be made or used.
 */
public class PurchasingException extends ViewerException
{
    private static final long serialVersionUID = 1L;

    public PurchasingException(ViewerExceptionCode errorCode, String message)
    {
        super(errorCode, message);
    }
}
