package edu.alrizo.discoverysedge.jsapi;

import org.json.JSONObject;

/**
 * An action that the page sends to a service.
 */
public class JsApiAction
{
    public final String action;
    private final String _destination;

    public JsApiAction(JSONObject json)
    {
        action = json.optString("action");
        _destination = json.optString("destination");
    }

    public String getDestination()
    {
        return _destination;
    }
}
