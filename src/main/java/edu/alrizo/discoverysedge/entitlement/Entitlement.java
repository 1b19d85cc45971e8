/*
 * Value object for one entitlement, identified by product, subscription type, subscriber id and
 * subscriber type; all four fields start null and are public for direct assignment.
 */
package edu.alrizo.discoverysedge.entitlement;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Object that represents an individual entitlement item.
 */
public class Entitlement
{
    /**
     * Product id for which the subscriber is entitled.
     */
    public String productId;

    /**
     * Type of the subscription.
     */
    public String type;

    /**
     * Subscriber identifier.
     */
    public String subscriberId;

    /**
     * The subscriber type.
     */
    public String subscriberType;

    public Entitlement()
    {
        productId = null;
        type = null;
        subscriberId = null;
        subscriberType = null;
    }

    @Override
    public String toString()
    {
        // Null fields print as null rather than being omitted.
        return MoreObjects.toStringHelper(this).add("productId", productId).add("type", type).add("subscriberId", subscriberId)
                .add("subscriberType", subscriberType).toString();
    }

    @Override
    public int hashCode()
    {
        // Uses the same four fields as equals, so equal entitlements hash alike; null fields are
        // allowed.
        return Objects.hashCode(productId, type, subscriberId, subscriberType);
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;
        // instanceof also accepts subclasses and yields false for null.
        if (obj instanceof Entitlement)
        {
            Entitlement e = (Entitlement)obj;
            // Objects.equal treats two nulls as equal, so two fresh entitlements compare equal.
            if (Objects.equal(productId, e.productId) && Objects.equal(type, e.type) && Objects.equal(subscriberId, e.subscriberId)
                    && Objects.equal(subscriberType, e.subscriberType))
            {
                result = true;
            }
        }

        return result;
    }
}
