package edu.alrizo.discoverysedge.signal;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A typed event that handlers subscribe to. Handlers run synchronously on the dispatching thread,
 * in the order they were added; a handler added with {@link #addOnce} is dropped after one
 * dispatch.
 */
public abstract class Signal<T>
{
    public interface Handler<T>
    {
        void onDispatch(T data);
    }

    private static final class Entry<T>
    {
        final Handler<? super T> handler;
        final boolean once;

        Entry(Handler<? super T> handler, boolean once)
        {
            this.handler = handler;
            this.once = once;
        }
    }

    private final CopyOnWriteArrayList<Entry<T>> _entries = new CopyOnWriteArrayList<Entry<T>>();

    public void add(Handler<? super T> handler)
    {
        _entries.add(new Entry<T>(handler, false));
    }

    public void addOnce(Handler<? super T> handler)
    {
        _entries.add(new Entry<T>(handler, true));
    }

    public void remove(Handler<? super T> handler)
    {
        for (Entry<T> entry : _entries)
        {
            if (entry.handler == handler)
            {
                _entries.remove(entry);
            }
        }
    }

    protected void dispatchToHandlers(T data)
    {
        for (Iterator<Entry<T>> it = _entries.iterator(); it.hasNext();)
        {
            Entry<T> entry = it.next();
            // A once-handler runs only if this dispatch is the one that removes it.
            if (!entry.once || _entries.remove(entry))
            {
                entry.handler.onDispatch(data);
            }
        }
    }
}
