/*
 * Both values sit in final fields set once by the constructor, so a message never changes after
 * dispatch.
 */
package edu.alrizo.discoverysedge.signal;

/**
 * The value before and after a change.
 */
public class ChangeSignalMessage<T>
{
    private final T _oldValue;
    private final T _newValue;

    public ChangeSignalMessage(T oldValue, T newValue)
    {
        _oldValue = oldValue;
        _newValue = newValue;
    }

    public T getOldValue()
    {
        return _oldValue;
    }

    public T getNewValue()
    {
        return _newValue;
    }
}
