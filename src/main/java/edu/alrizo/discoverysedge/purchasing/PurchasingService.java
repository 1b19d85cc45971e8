package edu.alrizo.discoverysedge.purchasing;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Billing stand-in: the store's billing service cannot be had here. It answers every purchase
 * unpaid; only a test's own call to {@link #markPaid} makes one paid.
 */
@Singleton
public class PurchasingService
{
    private final Set<PurchaseResponse> _paid = Collections.synchronizedSet(new HashSet<PurchaseResponse>());

    @Inject
    public PurchasingService()
    {
    }

    public boolean isPaid(PurchaseResponse response)
    {
        return _paid.contains(response);
    }

    /**
     * For tests only.
     */
    public void markPaid(PurchaseResponse response)
    {
        _paid.add(response);
    }

    /**
     * What the store answers for a bought subscription; a null end date leaves it open.
     */
    public static class PurchaseResponse
    {
        public final String productId;
        public final Date startDate;
        public final Date endDate;

        public PurchaseResponse(String productId, Date startDate, Date endDate)
        {
            this.productId = productId;
            this.startDate = startDate;
            this.endDate = endDate;
        }
    }
}
