/*
 * Holds a sign-in result; -1 and null mean the value was never set.
 */
package edu.alrizo.discoverysedge.entitlement;

public class DirectEntitlementResponse
{
    public int httpResponseCode;
    public String token;
    public String errorCode;

    public DirectEntitlementResponse()
    {
        httpResponseCode = -1;
        token = null;
        errorCode = null;
    }
}
