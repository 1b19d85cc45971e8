/*
 * Stores a product id and start and end dates as one ORMLite row, through a DAO from the
 * statically injected persistence manager. Only the end date changes after construction:
 * setEndDate checks the library model's key, sets the field and, when the value differs,
 * dispatches a one-item change list on the changed signal. Product id and start date together form
 * the SubscriptionHashKey.
 */
package edu.alrizo.discoverysedge.model;

import com.google.common.base.Objects;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.persistence.PersistenceManager;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.signal.SignalFactory;
import edu.alrizo.discoverysedge.utils.ModificationKey;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * A subscription to the magazine, from its start date to its end date; one without an end date
 * is open.
 */
@DatabaseTable(tableName = "subscription")
public class Subscription
{
    /**
     * Static and shared by every instance, so the injector must fill both before getDao, persist
     * or setEndDate run.
     */
    @Inject
    static PersistenceManager _persistenceManager;
    @Inject
    static Provider<LibraryModel> _libraryModel;

    @DatabaseField(generatedId = true)
    private int _localStorageId;
    @DatabaseField
    private String _productId;
    @DatabaseField
    private Date _startDate;
    @DatabaseField
    private Date _endDate;

    /**
     * Not a database field, so each instance, including those the DAO loads, starts with an empty
     * signal and no stored handlers.
     */
    private final SignalFactory.SignalImpl<List<PropertyChange<Subscription>>> _changedSignal = new SignalFactory.SignalImpl<List<PropertyChange<Subscription>>>();

    /**
     * For the database.
     */
    Subscription()
    {
    }

    public Subscription(String productId, Date startDate, Date endDate)
    {
        _productId = productId;
        _startDate = startDate;
        _endDate = endDate;
    }

    public static Dao<Subscription, Integer> getDao() throws SQLException
    {
        return _persistenceManager.getDao(Subscription.class);
    }

    public SubscriptionHashKey getHashKey()
    {
        // A new key on each call; the end date is left out, so changing the end date never changes
        // the key.
        return new SubscriptionHashKey(_productId, _startDate);
    }

    public Date getEndDate()
    {
        return _endDate;
    }

    /**
     * Changes the end date under the library model's key.
     */
    public void setEndDate(ModificationKey key, Date endDate)
    {
        // The key is checked first, so a rejected key throws with the end date and the signal
        // untouched.
        if (!_libraryModel.get().validateKey(key))
        {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }
        Date oldDate = _endDate;
        // Set before dispatching so handlers calling getEndDate read the new date; an equal date,
        // null to null included, dispatches nothing.
        _endDate = endDate;
        if (!Objects.equal(oldDate, endDate))
        {
            _changedSignal.dispatch(PropertyChange.createList(this, "endDate", oldDate, endDate));
        }
    }

    public Signal<List<PropertyChange<Subscription>>> getChangedSignal()
    {
        return _changedSignal;
    }

    public void persist() throws SQLException
    {
        getDao().createOrUpdate(this);
    }

    /**
     * Identifies a subscription: its product and its start.
     */
    public static class SubscriptionHashKey
    {
        private final String _productId;
        private final Date _startDate;

        SubscriptionHashKey(String productId, Date startDate)
        {
            _productId = productId;
            _startDate = startDate;
        }

        @Override
        public boolean equals(Object obj)
        {
            // Objects.equal counts two nulls as equal, which matches Objects.hashCode accepting
            // nulls, so equal keys always hash alike.
            return obj instanceof SubscriptionHashKey && Objects.equal(_productId, ((SubscriptionHashKey) obj)._productId)
                    && Objects.equal(_startDate, ((SubscriptionHashKey) obj)._startDate);
        }

        @Override
        public int hashCode()
        {
            return Objects.hashCode(_productId, _startDate);
        }
    }
}
