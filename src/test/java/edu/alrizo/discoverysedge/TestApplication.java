/*
 * Test application whose TestModule replaces SettingsService. Lookups first check a map that tests
 * fill and fall back to the normal settings; once a PublisherServer stub is started on a free
 * port, localhost:8780 in any value is rewritten to that port. Tests can also fetch instances from
 * the graph and block until an Operation leaves the OperationManager, and onTerminate stops the
 * stub.
 */
package edu.alrizo.discoverysedge;

import dagger.Module;
import dagger.Provides;

import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.library.operation.Operation;
import edu.alrizo.discoverysedge.library.operation.OperationManager;
import edu.alrizo.discoverysedge.purchasing.PurchasingService;
import edu.alrizo.discoverysedge.stubs.PublisherServer;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import org.robolectric.RuntimeEnvironment;

/**
 * The application for tests (@Config(application = TestApplication.class)): settings a test sets
 * override settings.properties, and once the publisher stub is started the endpoints point at it.
 */
public class TestApplication extends MainApplication
{
    /**
     * The synchronizedMap wrapper makes writes from a test and reads from other threads go through
     * one lock.
     */
    private final Map<String, String> _settings = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Null until startStub is called, and getString rewrites ports only once it is set.
     */
    private PublisherServer _stub;

    public static TestApplication current()
    {
        return (TestApplication) RuntimeEnvironment.getApplication();
    }

    public void setSetting(String key, String value)
    {
        _settings.put(key, value);
    }

    /**
     * Starts the stub on a free port, reading the data files of the folder.
     */
    public PublisherServer startStub(Path dataDir) throws IOException
    {
        _stub = new PublisherServer(dataDir);
        // Port 0 lets the stub take a free port, which getString later reads back through getPort.
        _stub.start(0);
        return _stub;
    }

    /**
     * Starts the stub on the project's data, stubs/data.
     */
    public PublisherServer startStub() throws IOException
    {
        return startStub(Paths.get("stubs/data"));
    }

    /**
     * @return the instance of the graph; the type must be in TestModule's injects.
     */
    public <T> T get(Class<T> type)
    {
        return getApplicationGraph().get(type);
    }

    /**
     * Waits until the started operation has completed and is removed from the OperationManager.
     */
    public <O extends Operation<?>> O await(O operation) throws InterruptedException
    {
        // The listener is added before the check below, so a removal that happens between the two
        // still counts the latch down and cannot be missed.
        final CountDownLatch removed = new CountDownLatch(1);
        operation.getRemovedSignal().add(data -> removed.countDown());
        Map<String, Operation<?>> running = get(OperationManager.class).getCurrentOperations();
        // The map is read while holding its lock; an operation that is no longer in it has nothing
        // left to wait for, so the method returns at once.
        synchronized (running)
        {
            if (!running.containsKey(operation.getId()))
            {
                return operation;
            }
        }
        // Fails the test when no removal comes within 20 seconds.
        assertTrue("the operation did not end", removed.await(20, TimeUnit.SECONDS));
        return operation;
    }

    @Override
    protected List<Object> getModules()
    {
        // TestModule's bindings override those of ApplicationModule, and subclasses in tests add
        // their own modules to this list.
        return Arrays.asList(new ApplicationModule(this), new TestModule(this));
    }

    @Override
    public void onTerminate()
    {
        if (_stub != null)
        {
            _stub.stop();
        }
        super.onTerminate();
    }

    /**
     * injects lists the types that get and the graph may build directly.
     */
    @Module(overrides = true, library = true, injects = { LibraryModel.class, OperationManager.class, PurchasingService.class })
    static class TestModule
    {
        private final TestApplication _application;

        TestModule(TestApplication application)
        {
            _application = application;
        }

        @Provides
        @Singleton
        SettingsService provideSettingsService()
        {
            return new SettingsService()
            {
                @Override
                public String getString(String key)
                {
                    // containsKey rather than a null check lets a test map a key to null and so
                    // hide a value from the settings file.
                    String value = _application._settings.containsKey(key) ? _application._settings.get(key) : super.getString(key);
                    PublisherServer stub = _application._stub;
                    return value == null || stub == null ? value : value.replace("localhost:8780", "localhost:" + stub.getPort());
                }
            };
        }
    }
}
