package edu.alrizo.discoverysedge.utils;

import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StorageUtils
{
    private final SignalFactory.SignalImpl<Void> _storageChangedSignal;

    @Inject
    public StorageUtils(SignalFactory signalFactory)
    {
        _storageChangedSignal = signalFactory.createSignal();
    }

    public StorageLocation getLocation(String volumeId)
    {
        return new StorageLocation();
    }

    public Signal<Void> getStorageChangedSignal()
    {
        return _storageChangedSignal;
    }
}
