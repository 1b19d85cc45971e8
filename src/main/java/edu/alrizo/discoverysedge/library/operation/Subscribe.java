/*
 * A state changing operation owned by the library model, which asks the purchasing service whether
 * the purchase is paid before any change. It builds a Subscription from the response and looks up
 * a held one under the same hash key. It then either adds the new subscription or moves the held
 * one's end date, using the key from the owner, and persists the library.
 */
package edu.alrizo.discoverysedge.library.operation;

import edu.alrizo.discoverysedge.ViewerExceptionCode;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.model.Subscription;
import edu.alrizo.discoverysedge.purchasing.PurchasingException;
import edu.alrizo.discoverysedge.purchasing.PurchasingService;

import java.util.Collections;

import javax.inject.Inject;

/**
 * Records a bought subscription in the library: a paid purchase adds its subscription, or sets the
 * end date of the one already held; an unpaid one is refused with INVALID_PURCHASE.
 */
public class Subscribe extends Operation<Void>
{
    @Inject
    PurchasingService _purchasingService;

    private final LibraryModel _libraryModel;
    private final String _userName;
    private final PurchasingService.PurchaseResponse _response;

    Subscribe(LibraryModel libraryModel, String userName, PurchasingService.PurchaseResponse response)
    {
        super(true);
        _libraryModel = libraryModel;
        _userName = userName;
        _response = response;
        setOwner(libraryModel);
    }

    @Override
    protected void doWork() throws Throwable
    {
        if (!_purchasingService.isPaid(_response))
        {
            // Thrown before any change, so an unpaid purchase leaves the library untouched.
            throw new PurchasingException(ViewerExceptionCode.INVALID_PURCHASE, "The purchase of " + _userName + " is not paid");
        }
        Subscription subscription = new Subscription(_response.productId, _response.startDate, _response.endDate);
        // The lookup key comes from the subscription just built. On a match, only the held one's
        // end date changes; its start date stays.
        Subscription held = _libraryModel.getSubscriptions().get(subscription.getHashKey());
        if (held == null)
        {
            _libraryModel.addSubscriptions(_key, Collections.singletonList(subscription));
        }
        else
        {
            held.setEndDate(_key, _response.endDate);
        }
        // Persisted after either branch.
        _libraryModel.persist();
    }
}
