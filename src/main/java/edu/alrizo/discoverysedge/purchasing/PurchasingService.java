package edu.alrizo.discoverysedge.purchasing;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Billing stand-in.
 */
@Singleton
public class PurchasingService
{
    @Inject
    public PurchasingService()
    {
    }

    public static class PurchaseResponse
    {
    }
}
