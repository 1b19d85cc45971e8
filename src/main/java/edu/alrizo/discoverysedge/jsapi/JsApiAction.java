package edu.alrizo.discoverysedge.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action the page sends to a service: {"destination": service name, "action": "add" or "call"}.
 */
public class JsApiAction {

  public final String action;
  private final String _destination;

  public JsApiAction(JSONObject json) throws JSONException {
    action = json.getString("action");
    _destination = json.getString("destination");
  }

  public String getDestination() {
    return _destination;
  }
}
