package edu.alrizo.discoverysedge.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;

import edu.alrizo.discoverysedge.library.operation.Operation;
import edu.alrizo.discoverysedge.library.operation.OperationOwner;
import edu.alrizo.discoverysedge.persistence.PersistenceManager;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.signal.SignalFactory;
import edu.alrizo.discoverysedge.utils.ModificationKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Persisted content: a folio or one of its parts. Modifications need the content's modification
 * key, which the content hands to its current state changing operation; completion of that
 * operation renews the key. Property changes are dispatched through {@link #getChangedSignal()}.
 *
 * @param <T> the concrete content type, the source of its property changes.
 */
public abstract class ContentImpl<T> implements OperationOwner
{
    @Inject
    static PersistenceManager _persistenceManager;

    @DatabaseField(id = true, columnName = "localStorageId")
    protected String _localStorageId;

    @DatabaseField(columnName = "id")
    protected String _id;

    @DatabaseField(columnName = "installed")
    protected boolean _installed;

    private ModificationKey modificationKey = new ModificationKey();
    private Operation<?> _currentStateChangingOperation;
    private final SignalFactory.SignalImpl<List<PropertyChange<T>>> _changedSignal = new SignalFactory.SignalImpl<List<PropertyChange<T>>>();

    /**
     * For the database.
     */
    protected ContentImpl()
    {
    }

    protected ContentImpl(String id)
    {
        _id = id;
        _localStorageId = UUID.randomUUID().toString();
    }

    public String getId()
    {
        return _id;
    }

    public String getLocalStorageId()
    {
        return _localStorageId;
    }

    public boolean isInstalled()
    {
        return _installed;
    }

    public void setInstalled(ModificationKey key, boolean installed)
    {
        _installed = set(key, "installed", _installed, installed);
    }

    public synchronized boolean validateKey(ModificationKey key)
    {
        return key == modificationKey;
    }

    /**
     * @throws IllegalArgumentException when the key does not grant modification.
     */
    protected void requireKey(ModificationKey key)
    {
        if (!validateKey(key))
        {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }
    }

    public synchronized Operation<?> getCurrentStateChangingOperation()
    {
        return _currentStateChangingOperation;
    }

    public Signal<List<PropertyChange<T>>> getChangedSignal()
    {
        return _changedSignal;
    }

    @Override
    public synchronized void registerOperation(Operation<?> op)
    {
        if (op.isStateChanging())
        {
            if (_currentStateChangingOperation != null)
            {
                throw new IllegalArgumentException("Cannot add a StateChanging Operation when one already exists");
            }
            _currentStateChangingOperation = op;
            op.provideKey(modificationKey);
        }
    }

    @Override
    public synchronized void operationComplete(Operation<?> op)
    {
        if (_currentStateChangingOperation == op)
        {
            _currentStateChangingOperation = null;
            modificationKey = new ModificationKey();
        }
    }

    public void persist() throws SQLException
    {
        dao().createOrUpdate(this);
    }

    public void unpersist() throws SQLException
    {
        dao().delete(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Dao<Object, String> dao() throws SQLException
    {
        return (Dao) _persistenceManager.getDao((Class) getClass());
    }

    /**
     * Checks the key, then dispatches the change when the value differs.
     *
     * @return the value to keep.
     */
    protected <V> V set(ModificationKey key, String propertyName, V oldValue, V newValue)
    {
        requireKey(key);
        List<PropertyChange<T>> changes = new ArrayList<PropertyChange<T>>();
        V value = change(changes, propertyName, oldValue, newValue);
        dispatchChanges(changes);
        return value;
    }

    /**
     * Records a change of a property when the new value is given and differs from the old one.
     *
     * @return the value to keep: the old one when the new one is null.
     */
    @SuppressWarnings("unchecked")
    protected <V> V change(List<PropertyChange<T>> changes, String propertyName, V oldValue, V newValue)
    {
        if (newValue == null || newValue.equals(oldValue))
        {
            return oldValue;
        }
        changes.add(new PropertyChange<T>((T) this, propertyName, oldValue, newValue));
        return newValue;
    }

    protected void dispatchChanges(List<PropertyChange<T>> changes)
    {
        if (!changes.isEmpty())
        {
            _changedSignal.dispatch(changes);
        }
    }
}
