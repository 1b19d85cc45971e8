/*
 * Hands each submitted Runnable to one shared cached thread pool, which reuses idle threads and
 * creates new ones when all are busy.
 */
package edu.alrizo.discoverysedge.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work on background threads, never on the UI thread.
 */
@Singleton
public class BackgroundExecutor implements Executor
{
    private final ExecutorService _executor = Executors.newCachedThreadPool(new ThreadFactory()
    {
        @Override
        public Thread newThread(Runnable runnable)
        {
            Thread thread = new Thread(runnable, "background");
            // Daemon threads do not keep the JVM alive, so a task still running at exit is cut off
            // rather than awaited.
            thread.setDaemon(true);
            return thread;
        }
    });

    @Inject
    public BackgroundExecutor()
    {
    }

    @Override
    public void execute(Runnable command)
    {
        _executor.execute(command);
    }
}
