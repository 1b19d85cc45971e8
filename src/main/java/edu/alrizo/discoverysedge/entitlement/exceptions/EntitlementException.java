package edu.alrizo.discoverysedge.entitlement.exceptions;

import edu.alrizo.discoverysedge.ViewerException;
import edu.alrizo.discoverysedge.ViewerExceptionCode;

/**
 * The entitlement server could not be asked, or its answer could not be read.
 */
public class EntitlementException extends ViewerException
{
    private static final long serialVersionUID = 1L;

    public EntitlementException(ViewerExceptionCode errorCode, String message)
    {
        super(errorCode, message);
    }

    public EntitlementException(ViewerExceptionCode errorCode, String message, Throwable t)
    {
        super(errorCode, message, t);
    }
}
