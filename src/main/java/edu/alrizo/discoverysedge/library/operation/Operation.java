package edu.alrizo.discoverysedge.library.operation;

import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.signal.SignalFactory;
import edu.alrizo.discoverysedge.utils.ModificationKey;

import java.util.UUID;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * A piece of work run once on an executor against its owner. Starting registers it with its owner,
 * which hands a state changing operation the owner's modification key, and with the
 * OperationManager. When {@link #doWork()} ends, normally or by a throwable that is kept, the
 * work-done signal is dispatched; then the operation completes with its owner and the removed
 * signal is dispatched.
 *
 * @param <T> the type of progress the operation reports.
 */
public abstract class Operation<T>
{
    @Inject
    OperationManager _operationManager;

    protected ModificationKey _key;

    private final String _id = UUID.randomUUID().toString();
    private final boolean _stateChanging;
    private final SignalFactory.SignalImpl<Operation<T>> _workDoneSignal = new SignalFactory.SignalImpl<Operation<T>>();
    private final SignalFactory.SignalImpl<Operation<T>> _removedSignal = new SignalFactory.SignalImpl<Operation<T>>();
    private OperationOwner _owner;
    private boolean _started = false;
    private volatile boolean _cancelled = false;
    private volatile Throwable _throwable = null;

    public Operation(boolean stateChanging)
    {
        _stateChanging = stateChanging;
    }

    /**
     * Runs once the factory has injected the operation's members.
     */
    public void postConstruct()
    {
    }

    protected abstract void doWork() throws Throwable;

    public String getId()
    {
        return _id;
    }

    public boolean isStateChanging()
    {
        return _stateChanging;
    }

    public void setOwner(OperationOwner owner)
    {
        _owner = owner;
    }

    public void provideKey(ModificationKey key)
    {
        _key = key;
    }

    public void start(Executor executor) throws DoubleStartException
    {
        synchronized (this)
        {
            if (_started)
            {
                throw new DoubleStartException();
            }
            _started = true;
        }
        _owner.registerOperation(this);
        synchronized (_operationManager.getCurrentOperations())
        {
            _operationManager.getCurrentOperations().put(_id, this);
        }
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                Operation.this.run();
            }
        });
    }

    private void run()
    {
        if (!_cancelled)
        {
            try
            {
                doWork();
            }
            catch (Throwable t)
            {
                _throwable = t;
            }
        }
        _workDoneSignal.dispatch(this);
        _owner.operationComplete(this);
        synchronized (_operationManager.getCurrentOperations())
        {
            _operationManager.getCurrentOperations().remove(_id);
        }
        _removedSignal.dispatch(this);
    }

    /**
     * Asks the operation to stop. A cancelled operation still completes and is removed; work that
     * has not begun is skipped.
     */
    public void cancel()
    {
        _cancelled = true;
    }

    public boolean isCancelled()
    {
        return _cancelled;
    }

    /**
     * @return what doWork threw, or null.
     */
    public Throwable getThrowable()
    {
        return _throwable;
    }

    public Signal<Operation<T>> getWorkDoneSignal()
    {
        return _workDoneSignal;
    }

    public Signal<Operation<T>> getRemovedSignal()
    {
        return _removedSignal;
    }

    public static class DoubleStartException extends Exception
    {
        private static final long serialVersionUID = 1L;
    }
}
