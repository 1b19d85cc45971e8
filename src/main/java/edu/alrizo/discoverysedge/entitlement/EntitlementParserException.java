/*
 * Checked exception wrapping the cause of an entitlement parsing failure.
 */
package edu.alrizo.discoverysedge.entitlement;

public class EntitlementParserException extends Exception
{
    private static final long serialVersionUID = 1L;

    public EntitlementParserException(Throwable cause)
    {
        super(cause);
    }
}
