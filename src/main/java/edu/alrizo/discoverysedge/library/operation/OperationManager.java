/*
 * Holds the single application-wide map of running operations by id. Operation.start puts each one
 * in and its run removes it, both while synchronized on this map.
 */
package edu.alrizo.discoverysedge.library.operation;

import edu.alrizo.discoverysedge.signal.collection.SignalingHashMap;
import edu.alrizo.discoverysedge.signal.collection.SignalingMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Every running operation, keyed by its id.
 */
@Singleton
public class OperationManager
{
    /**
     * Writers synchronize on this map object, as Operation does.
     */
    private final SignalingHashMap<String, Operation<?>> _currentOperations = new SignalingHashMap<String, Operation<?>>();

    @Inject
    public OperationManager()
    {
    }

    public SignalingMap<String, Operation<?>> getCurrentOperations()
    {
        return _currentOperations;
    }
}
