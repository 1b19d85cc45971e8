package edu.alrizo.discoverysedge.signal;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory
{
    @Inject
    public SignalFactory()
    {
    }

    public <T> SignalImpl<T> createSignal()
    {
        return new SignalImpl<T>();
    }

    /**
     * The signal as its owner holds it: only the owner dispatches.
     */
    public static class SignalImpl<T> extends Signal<T>
    {
        public void dispatch(T data)
        {
            dispatchToHandlers(data);
        }
    }
}
