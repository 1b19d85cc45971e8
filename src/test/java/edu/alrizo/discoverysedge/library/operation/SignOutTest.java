/*
 * Exercises sign-out in LibraryModel against the publisher stub that startStub launches before
 * each test. One test checks that cached folios lose an entitlement type once signed out. One
 * checks that in content viewer mode the folios leave both the model and the database. One checks
 * that a sign-out asked for during an update runs only after that update is removed.
 */
package edu.alrizo.discoverysedge.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.alrizo.discoverysedge.TestApplication;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.model.Folio;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SignOutTest
{
    private TestApplication _app;
    private LibraryModel _model;

    @Before
    public void startStub() throws Exception
    {
        _app = TestApplication.current();
        _app.startStub();
        // The model is fetched after the stub starts, so every test talks to a running server.
        _model = _app.get(LibraryModel.class);
    }

    @Test
    public void signOutClearsTheEntitlementTypesTheServerNoLongerGives() throws Exception
    {
        _app.await(_model.update());
        _app.await(_model.signIn("reader@example.com", "secret"));
        // Only this update runs with a signed-in token, so it is the one that can mark issue201401
        // as integrator.
        _app.await(_model.update());
        // Keeping this instance lets the check after signOut show that the same object was changed
        // in place.
        Folio january = _model.getFolios().get("issue201401");
        assertEquals("integrator", january.getEntitlementType());
        assertEquals("", _model.getFolios().get("issue201403").getEntitlementType());

        // await hands back the finished operation; a null throwable means it ended without error.
        assertNull(_app.await(_model.signOut()).getThrowable());
        assertFalse(_model.isSignedIn());
        assertEquals("", january.getEntitlementType());
    }

    @Test
    public void signOutInTheContentViewerDropsTheFoliosNotInstalled() throws Exception
    {
        _app.setSetting("Application/ContentViewer", "true");
        _app.await(_model.update());
        // Without a non-empty start, the emptiness check after signOut would prove nothing.
        assertFalse(_model.getFolios().isEmpty());

        assertNull(_app.await(_model.signOut()).getThrowable());
        assertTrue(_model.getFolios().isEmpty());
        // countOf checks the stored folios too, not just the model's map.
        assertEquals(0, Folio.getDao().countOf());
    }

    @Test
    public void signOutDuringAnUpdateStartsOnceTheUpdateIsRemoved() throws Exception
    {
        final AtomicReference<Operation<?>> next = new AtomicReference<Operation<?>>();
        // The latch lets the test thread wait up to 20 seconds for the removal callback.
        final CountDownLatch removed = new CountDownLatch(1);
        // Holding the model's monitor keeps the update from completing meanwhile.
        synchronized (_model)
        {
            LibraryUpdate update = _model.update();
            // Null here means signOut starts no operation while the update is current.
            assertNull(_model.signOut());
            // The listener is added while the monitor is still held, so the update cannot be
            // removed before it is registered.
            update.getRemovedSignal().add(operation -> {
                next.set(_model.getCurrentStateChangingOperation());
                removed.countDown();
            });
        }
        assertTrue(removed.await(20, TimeUnit.SECONDS));
        assertTrue(next.get() instanceof SignOut);
        // Awaiting the queued SignOut lets it finish before the test ends.
        _app.await(next.get());
    }
}
