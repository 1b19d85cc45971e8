package edu.alrizo.discoverysedge.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One changed property of a source object, with its new value. Callers also name the old value,
 * which no listener reads.
 */
public class PropertyChange<T>
{
    private final T _source;
    private final String _propertyName;
    private final Object _newValue;

    public PropertyChange(T source, String propertyName, Object oldValue, Object newValue)
    {
        _source = source;
        _propertyName = propertyName;
        _newValue = newValue;
    }

    public static <T> List<PropertyChange<T>> createList(T source, String propertyName, Object oldValue, Object newValue)
    {
        List<PropertyChange<T>> list = new ArrayList<PropertyChange<T>>();
        list.add(new PropertyChange<T>(source, propertyName, oldValue, newValue));
        return list;
    }

    public T getSource()
    {
        return _source;
    }

    public String getPropertyName()
    {
        return _propertyName;
    }

    public Object getNewValue()
    {
        return _newValue;
    }
}
