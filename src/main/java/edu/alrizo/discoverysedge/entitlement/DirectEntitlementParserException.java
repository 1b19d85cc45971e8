/*
 * Checked exception carrying the cause of a direct entitlement parsing failure.
 */
package edu.alrizo.discoverysedge.entitlement;

public class DirectEntitlementParserException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DirectEntitlementParserException(Throwable cause)
    {
        super(cause);
    }

}
