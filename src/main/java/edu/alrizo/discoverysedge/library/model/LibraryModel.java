package edu.alrizo.discoverysedge.library.model;

import edu.alrizo.discoverysedge.auth.AuthenticationProvider;
import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;
import edu.alrizo.discoverysedge.library.operation.LibraryUpdate;
import edu.alrizo.discoverysedge.library.operation.Operation;
import edu.alrizo.discoverysedge.library.operation.OperationFactory;
import edu.alrizo.discoverysedge.library.operation.OperationOwner;
import edu.alrizo.discoverysedge.library.operation.SignIn;
import edu.alrizo.discoverysedge.library.operation.SignOut;
import edu.alrizo.discoverysedge.library.operation.Subscribe;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.FolioFactory;
import edu.alrizo.discoverysedge.model.PropertyChange;
import edu.alrizo.discoverysedge.model.Subscription;
import edu.alrizo.discoverysedge.persistence.PersistenceManager;
import edu.alrizo.discoverysedge.purchasing.PurchasingService;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.signal.SignalFactory;
import edu.alrizo.discoverysedge.signal.collection.SignalingHashMap;
import edu.alrizo.discoverysedge.signal.collection.SignalingMap;
import edu.alrizo.discoverysedge.utils.AssetUtils;
import edu.alrizo.discoverysedge.utils.ModificationKey;
import edu.alrizo.discoverysedge.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds information about the library: its folios, its subscriptions and the
 * {@link Operation}s currently running against it.  Modifications require the
 * modification key that is handed to the current state changing operation.
 *
 * Property changes are dispatched through {@link #getChangedSignal()}.
 */
@Singleton
public class LibraryModel implements OperationOwner
{

    @Inject
    AssetUtils _assetUtils;
    @Inject
    BackgroundExecutor _executor;
    @Inject
    FolioFactory _folioFactory;
    @Inject
    OperationFactory _operationFactory;
    @Inject
    PersistenceManager _persistenceManager;
    @Inject
    SettingsService _settingsService;
    @Inject
    SignalFactory _signalFactory;

    protected ModificationKey _modificationKey;
    protected final SignalingHashMap<String, Operation<?>> _currentOperations;
    protected Operation<?> _currentStateChangingOperation;
    private AtomicBoolean _haveLoadedFolios;
    protected AtomicBoolean _haveLoadedSubscriptions;
    private final SignalingHashMap<String, Folio> _folios;
    private final SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _subscriptions;

    private String _serverLastModifiedDate;

    private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;
    private final Signal.Handler<Operation<Void>> _chainedSignOutHandler;
    private final Signal.Handler<List<PropertyChange<Subscription>>> _subscriptionChangedHandler;
    private final Signal.Handler<Boolean> _authenticationChangedHandler;

    final AuthenticationProvider _authenticationProvider;
    private Subscription _activeSubscription;

    /**
     * Injected fields such as _operationFactory and _executor are not yet set while this runs, so
     * only the parameters may be used here.
     */
    @Inject
    public LibraryModel( SignalFactory signalFactory,
                         AuthenticationProvider authenticationProvider )
    {

        // The identity of this object is what grants write access. A fresh one replaces it when
        // the state changing operation completes.
        _modificationKey = new ModificationKey();

        _currentOperations = new SignalingHashMap<String, Operation<?>>();
        _currentStateChangingOperation = null;

        _haveLoadedFolios = new AtomicBoolean( false );
        _haveLoadedSubscriptions = new AtomicBoolean( false );
        _folios = new SignalingHashMap<String, Folio>();
        _subscriptions = new SignalingHashMap<Subscription.SubscriptionHashKey, Subscription>();

        _serverLastModifiedDate = null;

        _activeSubscription = null;

        _changedSignal = signalFactory.createSignal();

        // Once a cancelled update has been removed, start the pending sign out
        _chainedSignOutHandler = new Signal.Handler<Operation<Void>>()
        {
            @Override
            public void onDispatch( Operation<Void> voidOperation )
            {
                _signOut();
            }
        };

        _subscriptionChangedHandler = new Signal.Handler<List<PropertyChange<Subscription>>>()
        {
            @Override
            public void onDispatch( List<PropertyChange<Subscription>> changes )
            {
                for( PropertyChange<Subscription> propertyChange : changes )
                {
                    // Only an end date change can end the active subscription, so other properties
                    // are ignored. Several endDate entries in one list each trigger a refresh.
                    if( propertyChange.getPropertyName().equals( "endDate" ) )
                    {
                        refreshIsCurrentlySubscribed();
                    }
                }
            }
        };

        _authenticationChangedHandler = new Signal.Handler<Boolean>()
        {
            @Override
            public void onDispatch( Boolean isSignedIn )
            {
                // The old value is derived as the negation of the new one. For example, signing in
                // reports false to true.
                _changedSignal.dispatch( PropertyChange.createList( LibraryModel.this,
                                                                    "isSignedIn",
                                                                    !isSignedIn,
                                                                    isSignedIn ));
            }
        };

        _authenticationProvider = authenticationProvider;
        _authenticationProvider.getAuthenticationChangedSignal().add( _authenticationChangedHandler );
    }

    /**
     * Get the folios map.  If we haven't loaded the folios from the database
     * then fetch them.
     * @return A map of all folios where the key is the id of the folio.
     */
    public SignalingMap<String, Folio> getFolios()
    {
        SignalingHashMap<String, Folio> returnFolios;
        try
        {
            returnFolios = _getFolios( );
        } catch( SQLException e )
        {
            DpsLog.e( DpsLogCategory.DATABASE, e, "There was a problem accessing the Database" );
            returnFolios = _folios;
        }
        return returnFolios;
    }

    private SignalingHashMap<String, Folio> _getFolios() throws SQLException
    {
        synchronized (_haveLoadedFolios)
        {
            // getAndSet marks folios as loaded before reading, so only the first caller reads the
            // database. Others wait on the flag's monitor until that read finishes, then get the
            // same map. A read that fails partway keeps the flag set, and the map keeps whatever
            // was read.
            if ( !_haveLoadedFolios.getAndSet( true ))
            {
                synchronized( this )
                {
                    try
                    {
                        for( Folio folio : Folio.getDao() )
                        {
                            //A folio that shouldn't persist and was never installed is dropped
                            if( !folio.shouldPersist() && !folio.isInstalled() )
                            {
                                //It should be deleted so go ahead and unpersist it
                                folio.unpersist();
                                continue;
                            }
                            // Keyed by folio id, so a later row with the same id replaces the
                            // earlier one.
                            _folios.put( folio.getId(), folio );
                        }
                    }
                    catch( SQLException e )
                    {
                        DpsLog.e( DpsLogCategory.DATABASE, e, "There was a problem accessing the Database" );
                    }
                }
            }
        }
        return _folios;
    }

    /**
     * Get the all of the current subscriptions including past subscriptions.
     *
     * @return A map of Subscriptions, keyed by their hash key
     */
    public SignalingMap<Subscription.SubscriptionHashKey, Subscription> getSubscriptions()
    {
        return _getSubscriptions();
    }

    private SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _getSubscriptions()
    {
        synchronized (_haveLoadedSubscriptions)
        {
            // Same one-time load as the folios. Only the first caller reads the database, and a
            // failed read still leaves the flag set.
            if ( !_haveLoadedSubscriptions.getAndSet( true ))
            {
                try
                {
                    synchronized (this)
                    {
                        for (Subscription sub : Subscription.getDao())
                        {
                            _subscriptions.put(sub.getHashKey(), sub);
                        }
                        // The reentry into _getSubscriptions from refresh returns the map at once,
                        // because the flag is already set and both monitors are reentrant.
                        refreshIsCurrentlySubscribed();
                    }
                }
                catch( SQLException e)
                {
                    DpsLog.e( DpsLogCategory.DATABASE, e, "There was a problem accessing the Database" );
                }
            }
        }
        return _subscriptions;
    }

    /**
     * Get a signal that will be dispatched every time a property of this class is changed.
     *
     * @return A signal that will dispatch a list of property changed objects.
     */
    public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal()
    {
        return _changedSignal;
    }

    /**
     * Add a list of folios to the current set of folios.  This requires that you
     * have the modification key for this model.
     *
     * @param folios A list of all the folios of which to add
     * @param key the modification key
     */
    public void addFolios( ModificationKey key, List<Folio> folios )
    {
        if( !validateKey( key ) )
            throw new IllegalArgumentException( "You must have the modificationKey in order to modify this item" );

        try
        {
            // Collecting into a plain map first lets the signaling map receive a single putAll.
            // Duplicate ids in the list keep the last folio.
            Map<String, Folio> newMap = new HashMap<String, Folio>();
            for( Folio folio : folios )
                newMap.put( folio.getId(), folio );

            // _getFolios is called before taking this lock, keeping the order used inside it: the
            // load flag first, then this.
            SignalingHashMap<String, Folio> tempFolios = _getFolios();
            synchronized( this )
            {
                tempFolios.putAll( newMap );
            }
        } catch( SQLException e )
        {
            DpsLog.e( DpsLogCategory.DATABASE, e, "There was a problem accessing the Database" );
        }
    }

    /**
     * Remove all of the folios in {@code folios} from this model.  Without the model's
     * key, every folio must accept the key instead.
     *
     * @param key models modification key.
     * @param folios A list of all the folios to be removed.
     */
    public void removeFolios( ModificationKey key, List<Folio> folios )
    {
        // The model key is tried first. Without it, every folio must accept the key. With an empty
        // list and a rejected key, valid stays false and the call throws.
        boolean valid = validateKey( key );
        if( !valid )
        {
            for( Folio folio : folios )
            {
                valid = folio.validateKey( key );
                if( !valid )
                    break;
            }
        }

        if( !valid )
            throw new IllegalArgumentException( "You must have the modificationKey in order to modify this item" );

        try
        {
            List<String> folioIds = new ArrayList<String>();
            for( Folio folio : folios )
                folioIds.add(  folio.getId() );

            SignalingHashMap<String, Folio> tempFolios = _getFolios();
            synchronized( this )
            {
                tempFolios.removeAll( folioIds );
            }
        } catch( SQLException e )
        {
            DpsLog.e( DpsLogCategory.DATABASE, e, "There was a problem accessing the Database" );
        }
    }

    /**
     * Add the list of subscriptions to the model.
     *
     * @param key the key of this model.
     * @param subscriptions the list of subscriptions to add
     */
    public void addSubscriptions( ModificationKey key, List<Subscription> subscriptions )
    {
        if( !validateKey( key ) )
            throw new IllegalArgumentException( "You must have the modificationKey in order to modify this item" );

        Map<Subscription.SubscriptionHashKey, Subscription> newMap = new HashMap<Subscription.SubscriptionHashKey, Subscription>();
        for( Subscription sub : subscriptions )
            newMap.put( sub.getHashKey(), sub );

        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> tempSubscriptions = _getSubscriptions();
        synchronized( this )
        {
            tempSubscriptions.putAll( newMap );
            // This is recomputed after every change so that isCurrentlySubscribed and its signal
            // follow the map.
            refreshIsCurrentlySubscribed();
        }
    }

    /**
     * Remove subscriptions
     *
     * @param key the key of this model.
     * @param subscriptions the subscriptions to remove.
     */
    public void removeSubscriptions( ModificationKey key, List<Subscription> subscriptions )
    {
        if( !validateKey( key ) )
            throw new IllegalArgumentException( "You must have the modificationKey in order to modify this item" );

        List<Subscription.SubscriptionHashKey> subscriptionIds = new ArrayList<Subscription.SubscriptionHashKey>();
        for( Subscription sub : subscriptions )
            subscriptionIds.add( sub.getHashKey() );

        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> tempSubscriptions = _getSubscriptions();
        synchronized( this )
        {
            tempSubscriptions.removeAll( subscriptionIds );
            refreshIsCurrentlySubscribed();
        }
    }

    /**
     * Calls update refresh all of the remote resources associated with this model.
     *
     * @return an update operation if the operation was successfully started, null otherwise.
     */
    public LibraryUpdate update()
    {
        // Only one state changing operation may run at a time, so null is returned while another
        // is active.
        if( getCurrentStateChangingOperation() == null )
        {
            LibraryUpdate update = _operationFactory.createUpdate( this );
            try
            {
                update.start( _executor );
                return update;
            } catch( Operation.DoubleStartException e )
            {
                DpsLog.w( DpsLogCategory.MODEL, e, "Unexpected double start" );
            }
        }
        return null;
    }

    /**
     * Sign in with username and password.
     *
     * @param userName the username to use
     * @param password the password associated with the username.
     *
     * @return the SignIn operation if the operation started, null otherwise
     */
    public SignIn signIn( String userName, String password )
    {
        if( getCurrentStateChangingOperation() == null )
        {
            SignIn signIn = _operationFactory.createSignIn( userName, password, null );
            try
            {
                signIn.start( _executor );
                return signIn;
            } catch( Operation.DoubleStartException e )
            {
                DpsLog.w( DpsLogCategory.MODEL, e, "Unexpected double start" );
            }
        }
        return null;
    }

    /**
     * Sign out the user if one is currently signed in.
     *
     * @return The operation if it started, null otherwise
     */
    public SignOut signOut()
    {
        SignOut signOut = null;
        Operation<?> stateChangingOp = getCurrentStateChangingOperation();

        if( stateChangingOp == null )
            signOut = _signOut();
        else
        {
            // Only a running update can be displaced. It is cancelled, and the sign out starts
            // later from the removed handler, so this call returns null. Any other state changing
            // operation also gives null, with nothing queued.
            if( stateChangingOp instanceof LibraryUpdate )
            {
                LibraryUpdate update = (LibraryUpdate) stateChangingOp;
                // addOnce limits the handler to this one removal. It is attached before cancel in
                // case the removal is signalled during cancel.
                update.getRemovedSignal().addOnce(_chainedSignOutHandler);
                stateChangingOp.cancel();
            }
        }

        return signOut;
    }

    private SignOut _signOut()
    {
        // This is checked again because the chained call runs later, when another operation may
        // already have registered.
        if( getCurrentStateChangingOperation() == null )
        {
            SignOut signOut = _operationFactory.createSignOut();
            try
            {
                signOut.start( _executor );
                return signOut;
            } catch( Operation.DoubleStartException e )
            {
                DpsLog.w( DpsLogCategory.MODEL, e, "Unexpected double start" );
            }
        }
        return null;
    }

    /**
     * Subscribe to a subscription using purchasing.
     *
     * @param userName the username of the user who owns this account.
     * @param token the purchase response of the bought subscription.
     * @return the Subscribe operation, or null if another state changing operation is running.
     */
    public Subscribe subscribe( String userName, PurchasingService.PurchaseResponse token )
    {
        Subscribe subscribe = null;
        if( getCurrentStateChangingOperation() == null )
        {
            // Unlike update and signIn, the operation is returned even when start reports a double
            // start.
            subscribe = _operationFactory.createSubscribe( this, userName, token );
            try
            {
                subscribe.start( _executor );
            } catch( Operation.DoubleStartException e )
            {
                DpsLog.w( DpsLogCategory.MODEL, e, "Unexpected double start" );
            }
        }

        return subscribe;
    }

    /**
     * If this key is valid then the resource will be modified.  This key will be
     * provided to the caller when this resource is involved in a state changing operation
     * @param modificationKey the key to check
     */
    public synchronized boolean validateKey( ModificationKey modificationKey )
    {
        // This is an identity comparison. Only the exact key object handed to the current
        // operation passes, and null never matches.
        return modificationKey == this._modificationKey;
    }

    /**
     * Returns the current state changing operation that is being executed.
     * @return the operation or null
     */
    public synchronized Operation<?> getCurrentStateChangingOperation()
    {
        return _currentStateChangingOperation;
    }

    /**
     * Add the {@link Operation}.  If it is a state changing operation
     * then the modification key will be provided to it for future modifications
     *
     * @param op the operation to add to this resource
     */
    @Override
    public synchronized void registerOperation( Operation<?> op )
    {
        List<PropertyChange<LibraryModel>> pcl = null;
        // Operations that do not change state are tracked but get no key.
        if( op.isStateChanging() )
        {
            // At most one state changing operation may be registered. A second one throws instead
            // of replacing the first.
            if( _currentStateChangingOperation != null )
                throw new IllegalArgumentException( "Cannot add a StateChanging Operation when one already exists" );
            _currentStateChangingOperation = op;
            // The key is handed over before the change is signalled, so listeners see an operation
            // that can already modify the model.
            op.provideKey( _modificationKey );
            pcl = PropertyChange.createList( this, "currentStateChangingOperation", null, _currentStateChangingOperation );
        }
        _currentOperations.put( op.getId(), op );

        // This is dispatched while holding this monitor, after the operation is already in
        // _currentOperations.
        if( pcl != null )
            _changedSignal.dispatch( pcl );
    }

    /**
     * Remove and clean up any data related to the {@link Operation} that is being removed
     * @param op the operation that will be removed
     */
    @Override
    public synchronized void operationComplete( Operation<?> op )
    {
        _currentOperations.remove( op.getId() );
        // Only the registered state changing operation clears the slot. Completing any other
        // operation leaves the key and the slot unchanged.
        if( _currentStateChangingOperation == op )
        {
            _currentStateChangingOperation = null;
            //Create a new key to prevent reuse
            _modificationKey = new ModificationKey();
            List<PropertyChange<LibraryModel>> pcl = PropertyChange.createList( this, "currentStateChangingOperation", op, null );
            _changedSignal.dispatch( pcl );
        }
    }

    /**
     * Get the date for which the Server reports that it was last modified.
     *
     * @return the date string, or null if none has been set
     */
    public synchronized String getServerLastModifiedDate()
    {
        return _serverLastModifiedDate;
    }

    /**
     * Set the server last modified date.  This requires the modification key.
     */
    public void setServerLastModifiedDate( ModificationKey key, String date )
    {
        if( !validateKey( key ) )
            throw new IllegalArgumentException( "You must have the modificationKey in order to modify this item" );

        synchronized( this )
        {
            _serverLastModifiedDate = date;
        }
    }

    public boolean isSignedIn()
    {
        return _authenticationProvider.isAuthenticated();
    }

    public boolean isCurrentlySubscribed()
    {
        // This forces the lazy load, so the answer reflects stored subscriptions rather than an
        // empty map.
        if( !_haveLoadedSubscriptions.get() )
        {
            _getSubscriptions();
        }
        return ( _activeSubscription != null );
    }

    /**
     * Iterate through the list of subscriptions and find the one that doesn't
     * have an end date.  If we have a change in value then notify those who care.
     */
    private void refreshIsCurrentlySubscribed()
    {
        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> tempSubs = _getSubscriptions();
        boolean subscriptionChanged = false;
        boolean isCurrentlySubscribed = false;
        synchronized (this)
        {
            //Find an active subscription
            for (Subscription sub : tempSubs.values())
            {
                // A subscription with no end date counts as active. The first one found wins and
                // the loop stops.
                if (sub.getEndDate() != null)
                    continue;

                //We have an active subscription
                isCurrentlySubscribed = true;
                // The handler moves from the old active subscription to the new one, so only the
                // active subscription's end date is watched.
                if ( _activeSubscription != sub )
                {
                    if ( _activeSubscription != null )
                    {
                        _activeSubscription.getChangedSignal().remove( _subscriptionChangedHandler );
                    }

                    _activeSubscription = sub;
                    _activeSubscription.getChangedSignal().add( _subscriptionChangedHandler );
                    subscriptionChanged = true;
                }
                break;
            }

            // No open subscription is left, so the reference is cleared. That counts as a change
            // only if one was set before.
            if ( !isCurrentlySubscribed && _activeSubscription != null )
            {
                _activeSubscription = null;
                subscriptionChanged = true;
            }
        }

        //We need to check if we were subbed before and if that has changed.
        if ( subscriptionChanged )
        {
            // The old value is the negation of the new one. For example, gaining a subscription
            // reports false to true.
            _changedSignal.dispatch( PropertyChange.createList( this, "isCurrentlySubscribed", !isCurrentlySubscribed, isCurrentlySubscribed ) );
        }

    }

    /**
     * Try to persist folios and subscriptions
     */
    public void persist()
    {
        try
        {
            // Subscriptions are persisted before folios. An SQLException ends the whole pass, so
            // items after it are not persisted.
            for ( Subscription subscription : _getSubscriptions().values() )
            {
                subscription.persist();
            }

            for ( Folio folio : _getFolios().values() )
            {
                folio.persist();
            }
        }
        catch ( SQLException e )
        {
            DpsLog.e( DpsLogCategory.DATABASE, e, "Error when trying to persist LibraryModel state to database" );
        }
    }
}
