package edu.alrizo.discoverysedge.library.operation;

/**
 * What an operation runs against: it takes the operation in when it starts, handing a state
 * changing one its modification key, and lets it go when it completes.
 */
public interface OperationOwner
{
    void registerOperation(Operation<?> op);

    void operationComplete(Operation<?> op);
}
