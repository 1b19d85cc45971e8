/*
 * Checks that LibraryModel.subscribe accepts a purchase only once PurchasingService has it marked
 * paid. An unpaid purchase fails with INVALID_PURCHASE and leaves the reader unsubscribed. A paid
 * one subscribes the reader. A paid copy with the same product and start date but an end date ends
 * the subscription without adding a second record.
 */
package edu.alrizo.discoverysedge.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.alrizo.discoverysedge.TestApplication;
import edu.alrizo.discoverysedge.ViewerException;
import edu.alrizo.discoverysedge.ViewerExceptionCode;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.purchasing.PurchasingService;
import edu.alrizo.discoverysedge.purchasing.PurchasingService.PurchaseResponse;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SubscribeTest
{
    @Test
    public void subscribeRefusesAnUnpaidPurchaseAndRecordsPaidOnes() throws Exception
    {
        TestApplication app = TestApplication.current();
        LibraryModel model = app.get(LibraryModel.class);
        PurchasingService purchasing = app.get(PurchasingService.class);
        // A null end date gives an open-ended subscription.
        PurchaseResponse purchase = new PurchaseResponse("edu.alrizo.discoverysedge.subscription", new Date(), null);

        // The cast holds only if the failure is a ViewerException; any other type fails the test
        // here.
        ViewerException refused = (ViewerException) app.await(model.subscribe("reader@example.com", purchase)).getThrowable();
        assertEquals(ViewerExceptionCode.INVALID_PURCHASE, refused.getErrorCode());
        assertFalse(model.isCurrentlySubscribed());

        // Marking the same object paid makes the retry with it valid.
        purchasing.markPaid(purchase);
        assertNull(app.await(model.subscribe("reader@example.com", purchase)).getThrowable());
        assertTrue(model.isCurrentlySubscribed());

        // The same subscription, now ended
        PurchaseResponse ended = new PurchaseResponse(purchase.productId, purchase.startDate, new Date());
        // The ended copy is a separate object, so it needs its own mark to pass.
        purchasing.markPaid(ended);
        assertNull(app.await(model.subscribe("reader@example.com", ended)).getThrowable());
        // An end date of now already counts as ended.
        assertFalse(model.isCurrentlySubscribed());
        // One record shows the ended purchase replaced the earlier one, matched on product and
        // start date, rather than being added beside it.
        assertEquals(1, model.getSubscriptions().size());
    }
}
