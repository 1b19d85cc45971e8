package edu.alrizo.discoverysedge.entitlement;

import edu.alrizo.discoverysedge.entitlement.exceptions.EntitlementException;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The entitlements of the signed-in user, from the publisher's server.
 */
@Singleton
public class EntitlementService
{
    @Inject
    public EntitlementService()
    {
    }

    public List<Entitlement> getEntitlements() throws EntitlementException
    {
        throw new UnsupportedOperationException("issue 4");
    }
}
