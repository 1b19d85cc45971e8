package edu.alrizo.discoverysedge.utils;

import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The storage volumes folios live on. There is one, "internal": the application's files folder,
 * which never comes or goes, so the storage changed signal is never dispatched.
 */
@Singleton
public class StorageUtils
{
    private final SignalFactory.SignalImpl<Void> _storageChangedSignal;

    @Inject
    public StorageUtils(SignalFactory signalFactory)
    {
        _storageChangedSignal = signalFactory.createSignal();
    }

    /**
     * @return null for an unknown volume.
     */
    public StorageLocation getLocation(String volumeId)
    {
        return "internal".equals(volumeId) ? new StorageLocation(MainApplication.getAppContext().getFilesDir()) : null;
    }

    public Signal<Void> getStorageChangedSignal()
    {
        return _storageChangedSignal;
    }
}
