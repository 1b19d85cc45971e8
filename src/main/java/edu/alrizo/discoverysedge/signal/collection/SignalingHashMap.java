/*
 * Each overridden change lets HashMap update the entries first and dispatches afterwards, so
 * handlers see the updated map. put dispatches even when it only replaces a key's value, and the
 * replaced value is not sent on the remove signal.
 */
package edu.alrizo.discoverysedge.signal.collection;

import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A HashMap whose put and putAll dispatch the added values, and whose remove and removeAll
 * dispatch the removed ones. Nothing is dispatched when nothing was added or removed.
 */
public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V>
{
    private static final long serialVersionUID = 1L;

    private final transient SignalFactory.SignalImpl<List<V>> _addSignal = new SignalFactory.SignalImpl<List<V>>();
    private final transient SignalFactory.SignalImpl<List<V>> _removeSignal = new SignalFactory.SignalImpl<List<V>>();

    @Override
    public Signal<List<V>> getAddSignal()
    {
        return _addSignal;
    }

    @Override
    public Signal<List<V>> getRemoveSignal()
    {
        return _removeSignal;
    }

    @Override
    public V put(K key, V value)
    {
        V old = super.put(key, value);
        _addSignal.dispatch(Collections.singletonList(value));
        return old;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map)
    {
        super.putAll(map);
        if (!map.isEmpty())
        {
            _addSignal.dispatch(new ArrayList<V>(map.values()));
        }
    }

    @Override
    public V remove(Object key)
    {
        // Checked before removing because a key mapped to null also returns null; for such a key
        // this still dispatches a list holding null.
        boolean present = containsKey(key);
        V removed = super.remove(key);
        if (present)
        {
            _removeSignal.dispatch(Collections.singletonList(removed));
        }
        return removed;
    }

    public void removeAll(Collection<K> keys)
    {
        List<V> removed = new ArrayList<V>();
        for (K key : keys)
        {
            // super.remove skips the per-key dispatch; a key listed twice is removed and reported
            // once, and all removals go out in one list.
            if (containsKey(key))
            {
                removed.add(super.remove(key));
            }
        }
        if (!removed.isEmpty())
        {
            _removeSignal.dispatch(removed);
        }
    }

    @Override
    public Map<K, V> clone()
    {
        // The copy is a plain HashMap, so changing it dispatches nothing and leaves this map's
        // entries alone.
        return new HashMap<K, V>(this);
    }
}
