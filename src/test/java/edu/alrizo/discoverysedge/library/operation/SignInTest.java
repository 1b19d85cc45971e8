/*
 * Signs in through LibraryModel against a stub, once for each direct entitlement protocol version
 * chosen by the setting. An unknown account must fail with INVALID_CREDENTIALS and leave the model
 * signed out, while a known one signs in.
 */
package edu.alrizo.discoverysedge.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.alrizo.discoverysedge.TestApplication;
import edu.alrizo.discoverysedge.ViewerExceptionCode;
import edu.alrizo.discoverysedge.entitlement.exceptions.EntitlementException;
import edu.alrizo.discoverysedge.library.model.LibraryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SignInTest
{
    @Test
    public void signInRefusesAnUnknownAccountAndAcceptsAKnownOneInBothProtocolVersions() throws Exception
    {
        TestApplication app = TestApplication.current();
        app.startStub();
        LibraryModel model = app.get(LibraryModel.class);
        for (String version : new String[] { "1", "2" })
        {
            // The version setting is changed before each pair of sign-ins, so both accounts are
            // tried under the same protocol.
            app.setSetting("Endpoints/DirectEntitlementVersion", version);
            Throwable refused = app.await(model.signIn("nobody@example.com", "secret")).getThrowable();
            assertEquals(ViewerExceptionCode.INVALID_CREDENTIALS, ((EntitlementException) refused).getErrorCode());
            assertFalse(model.isSignedIn());

            assertNull(app.await(model.signIn("reader@example.com", "secret")).getThrowable());
            assertTrue(model.isSignedIn());
            // Signing out makes the next version's refused sign-in start from a signed out model.
            app.await(model.signOut());
        }
    }
}
