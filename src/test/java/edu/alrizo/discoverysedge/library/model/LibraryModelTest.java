/*
 * Exercises LibraryModel and its helpers through the application's Dagger graph extended with
 * TestModule. Job wraps a test's lambda as an Operation, so each change to the model goes through
 * the ModificationKey the operation hands its work. NOW runs each operation on the calling thread,
 * so its work and signals are over when start returns. Tests cover key checks and the single
 * running state changing operation, operation signals and cancel, SignalingHashMap's signals,
 * persistence across a new graph, subscription state, and the view model's filter and order.
 */
package edu.alrizo.discoverysedge.library.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dagger.Module;
import dagger.ObjectGraph;

import edu.alrizo.discoverysedge.ApplicationModule;
import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.library.operation.Operation;
import edu.alrizo.discoverysedge.library.operation.OperationManager;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.FolioFactory;
import edu.alrizo.discoverysedge.model.Subscription;
import edu.alrizo.discoverysedge.model.vo.FolioDescriptor;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.signal.collection.SignalingHashMap;
import edu.alrizo.discoverysedge.utils.ModificationKey;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest
{
    /**
     * complete = false lets the module leave bindings to the graph it is added to; injects lists
     * the types this graph may build or inject, and library = true allows bindings here that go
     * unused.
     */
    @Module(injects = {Job.class, LibraryModel.class, LibraryViewModel.class, OperationManager.class, FolioFactory.class}, library = true, complete = false)
    public static class TestModule
    {
    }

    public interface Work
    {
        void run(ModificationKey key) throws Throwable;
    }

    /**
     * A state changing operation on the library that runs the test's work with the key it is handed.
     */
    public static class Job extends Operation<Void>
    {
        private final Work _work;

        public Job(LibraryModel owner, Work work)
        {
            super(true);
            setOwner(owner);
            _work = work;
        }

        @Override
        protected void doWork() throws Throwable
        {
            // The tests show this _key is the model's current key while the work runs and stops
            // passing validateKey once the operation completes.
            _work.run(_key);
        }
    }

    /**
     * Runs each task on the calling thread, so start returns only after the work, its signals and
     * its removal.
     */
    private static final Executor NOW = Runnable::run;

    private ObjectGraph _graph;
    private LibraryModel _model;

    @Before
    public void setUp()
    {
        // plus() extends the application graph, so the test types can be built with its bindings.
        _graph = MainApplication.getApplication().getApplicationGraph().plus(new TestModule());
        _model = _graph.get(LibraryModel.class);
    }

    private Job job(Work work)
    {
        Job job = new Job(_model, work);
        // The job is constructed by hand, so its fields are injected from the test graph here.
        _graph.inject(job);
        return job;
    }

    private Folio folio(String id, String title, String number, Date date)
    {
        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.id = id;
        // For id "kept" the product id is "com.example.kept"; free is set true here, and
        // viewModelFiltersAndOrders later updates one folio with free false to keep it off the
        // list.
        descriptor.productId = "com.example." + id;
        descriptor.magazineTitle = title;
        descriptor.folioNumber = number;
        descriptor.date = date;
        descriptor.free = true;
        return _graph.get(FolioFactory.class).createFolio(descriptor);
    }

    @Test
    public void onlyTheCurrentOperationsKeyModifiesAndCompletionRenewsIt() throws Exception
    {
        final ModificationKey[] handed = new ModificationKey[1];
        Job first = job(key -> {
            handed[0] = key;
            // The key handed to the work is accepted, while a new ModificationKey is refused with
            // IllegalArgumentException, as is starting a second state changing job while this one
            // runs.
            _model.setServerLastModifiedDate(key, "yesterday");
            try
            {
                _model.setServerLastModifiedDate(new ModificationKey(), "today");
                fail("a foreign key modified the model");
            }
            catch (IllegalArgumentException expected)
            {
            }
            try
            {
                job(k -> { }).start(NOW);
                fail("a second state changing operation started");
            }
            catch (IllegalArgumentException expected)
            {
            }
        });
        first.start(NOW);

        // Once the job ends, the model has no current state changing operation and the key it
        // handed out fails validateKey, so a key kept past completion cannot modify the model.
        assertNull(first.getThrowable());
        assertEquals("yesterday", _model.getServerLastModifiedDate());
        assertNull(_model.getCurrentStateChangingOperation());
        assertFalse(_model.validateKey(handed[0]));

        // The next job must be handed a different key from the first.
        Job second = job(key -> assertNotSame(handed[0], key));
        second.start(NOW);
        assertNull(second.getThrowable());
    }

    @Test
    public void operationLifecycle() throws Exception
    {
        final List<String> events = new ArrayList<String>();
        final IOException failure = new IOException("offline");
        final OperationManager manager = _graph.get(OperationManager.class);
        Job failing = job(key -> {
            events.add("work");
            // While the work runs, the operation is both the model's current state changing
            // operation and listed by the manager.
            assertTrue(manager.getCurrentOperations().containsValue(_model.getCurrentStateChangingOperation()));
            throw failure;
        });
        failing.getWorkDoneSignal().add(op -> events.add("done"));
        // The handler checks the manager's list at signal time; recording "removed" shows the
        // operation leaves the list before the removed signal fires.
        failing.getRemovedSignal().add(op -> events.add(manager.getCurrentOperations().containsKey(op.getId()) ? "still listed" : "removed"));
        failing.start(NOW);

        // The order is work, done, removed even though the work throws; the exception is kept as
        // the operation's throwable rather than thrown from start.
        assertEquals(Arrays.asList("work", "done", "removed"), events);
        assertSame(failure, failing.getThrowable());
        try
        {
            // A finished operation cannot be started again.
            failing.start(NOW);
            fail("started twice");
        }
        catch (Operation.DoubleStartException expected)
        {
        }

        events.clear();
        Job cancelled = job(key -> events.add("work"));
        cancelled.getRemovedSignal().add(op -> events.add("removed"));
        // Cancelled before start, the work never runs, yet the removed signal still fires and no
        // current operation is left behind.
        cancelled.cancel();
        cancelled.start(NOW);
        assertEquals(Collections.singletonList("removed"), events);
        assertNull(_model.getCurrentStateChangingOperation());
    }

    @Test
    public void signalingMapSignalsWhatIsAddedAndRemoved()
    {
        SignalingHashMap<String, String> map = new SignalingHashMap<String, String>();
        final List<List<String>> added = new ArrayList<List<String>>();
        final List<List<String>> removed = new ArrayList<List<String>>();
        map.getAddSignal().add(added::add);
        map.getRemoveSignal().add(removed::add);
        // The once handler adds a second copy of the first batch only: "A" appears twice in added
        // and "B" once.
        Signal.Handler<List<String>> once = added::add;
        map.getAddSignal().addOnce(once);

        map.put("a", "A");
        map.putAll(Collections.singletonMap("b", "B"));
        // Removing a missing key signals nothing, and removeAll signals only the value actually
        // removed; each signal carries a list of values.
        map.remove("missing");
        map.removeAll(Arrays.asList("a", "missing"));
        map.remove("b");

        assertEquals(Arrays.asList(Arrays.asList("A"), Arrays.asList("A"), Arrays.asList("B")), added);
        assertEquals(Arrays.asList(Arrays.asList("A"), Arrays.asList("B")), removed);
        assertTrue(map.isEmpty());
    }

    @Test
    public void foliosAndSubscriptionsSurviveARestart() throws Exception
    {
        // A fixed date lets the value loaded after the restart be compared with equals.
        final Date start = new Date(1000000000000L);
        final Folio kept = folio("kept", "Spring", "1", start);
        final Folio vanished = folio("vanished", "Summer", "2", start);
        job(key -> {
            _model.addFolios(key, Arrays.asList(kept, vanished));
            // vanished is marked not to persist, so persist() stores only kept.
            vanished.setShouldPersist(key, false);
            _model.addSubscriptions(key, Collections.singletonList(new Subscription("com.example.year", start, null)));
            _model.persist();
        }).start(NOW);

        // A graph built fresh from ApplicationModule creates a new model that must load its folios
        // and subscriptions from storage.
        LibraryModel restarted = ObjectGraph.create(new ApplicationModule(MainApplication.getApplication()), new TestModule())
                .get(LibraryModel.class);
        assertNotSame(_model, restarted);
        assertEquals(Collections.singleton("kept"), restarted.getFolios().keySet());
        Folio loaded = restarted.getFolios().get("kept");
        assertEquals("Spring", loaded.getMagazineTitle());
        assertEquals(start, loaded.getDate());
        assertTrue(restarted.isCurrentlySubscribed());
        // A row count of 1 shows vanished was not written to the folio table at all.
        assertEquals(1, Folio.getDao().countOf());
    }

    @Test
    public void isCurrentlySubscribedFollowsAnOpenSubscriptionAndItsEndDate() throws Exception
    {
        // A subscription starting now with no end date counts as current.
        final Subscription subscription = new Subscription("com.example.year", new Date(), null);
        final List<Object> changes = new ArrayList<Object>();
        // Only "isCurrentlySubscribed" changes are recorded, and only the first change of each
        // batch is looked at.
        _model.getChangedSignal().add(list -> {
            if (list.get(0).getPropertyName().equals("isCurrentlySubscribed"))
            {
                changes.add(list.get(0).getNewValue());
            }
        });
        assertFalse(_model.isCurrentlySubscribed());

        job(key -> _model.addSubscriptions(key, Collections.singletonList(subscription))).start(NOW);
        assertTrue(_model.isCurrentlySubscribed());

        // Setting the end date to now ends the subscription, so the recorded new values are true
        // and then false.
        job(key -> subscription.setEndDate(key, new Date())).start(NOW);
        assertFalse(_model.isCurrentlySubscribed());
        assertEquals(Arrays.<Object>asList(true, false), changes);
    }

    @Test
    public void viewModelFiltersAndOrders() throws Exception
    {
        final Folio older = folio("older", "Heart Health", "1", new Date(1000L));
        final Folio newer = folio("newer", "Brain", "2", new Date(2000L));
        // The expected order puts the undated folio first, then newer before older by date;
        // hidden, updated with a descriptor whose free is false, is left out.
        final Folio undated = folio("undated", "Zebra", "3", null);
        final Folio hidden = folio("hidden", "Hidden", "4", new Date(3000L));
        job(key -> {
            _model.addFolios(key, Arrays.asList(older, newer, undated, hidden));
            FolioDescriptor notGettable = new FolioDescriptor();
            notGettable.free = false;
            hidden.updateWith(key, notGettable);
        }).start(NOW);
        LibraryViewModel viewModel = _graph.get(LibraryViewModel.class);
        final int[] dispatched = new int[1];
        viewModel.getChangedSignal().add(v -> dispatched[0]++);

        viewModel.updateDisplayableFolios();
        assertEquals(Arrays.asList(undated, newer, older), viewModel.getDisplayableFolios());

        // "heart" matches "Heart Health" regardless of case. The repeated update changes nothing,
        // so only two change dispatches are counted: the first update and the filtered one.
        viewModel.setFilterConstraint("heart");
        viewModel.updateDisplayableFolios();
        viewModel.updateDisplayableFolios();
        assertEquals(Collections.singletonList(older), viewModel.getDisplayableFolios());
        assertEquals(2, dispatched[0]);
    }
}
