package edu.alrizo.discoverysedge.jsapi;

import com.google.common.base.Strings;

import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsApiService {
  protected boolean _active = false;
  protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();

  protected abstract JSONObject getInitJson();

  public abstract String getName();

  public JSONObject onActivate(){
    return getInitJson();
  }

  public JSONObject activate(JsApiMediator mediator){
    _mediators.add(mediator);
    JSONObject json = null;
    if(!_active){
      _active = true;
      json = onActivate();
    }
    else{
      json = getInitJson();
    }
    return json;
  }

  public void processAction(JsApiAction action) {
    if (action.action.equals("add")) {
      add(action);
    }
    else if (action.action.equals("call")) {
      call(action);
    }
    else {
      DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
    }
  }

  protected void add(JsApiAction action){
    // By default, do nothing.
  }

  protected void call(JsApiAction action){
    // By default, do nothing.
  }

  /**
   * The init JSON of a service: the given keys and values as the update at the service's path.
   *
   * @return the JSON, or null when a value cannot be put.
   */
  protected JSONObject createInitJson(Object... keysAndValues){
    try{
      JSONObject update = new JSONObject();
      for(int i = 0; i < keysAndValues.length; i += 2){
        update.put((String)keysAndValues[i], keysAndValues[i + 1]);
      }
      JSONObject json = new JSONObject();
      json.put("path", getName());
      json.put("update", update);
      return json;
    }
    catch(JSONException e){
      DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
      return null;
    }
  }

  protected void sendUpdate(JSONObject data){
    sendUpdate(data, null);
  }

  /**
   * Send an update to the JS API this Service represents
   *
   * @param data JSON representation of the data
   * @param path Optional path to the piece of data, relative to other in the same Service. For
   *             example, if the Service represented the Folio collections, the path param might
   *             be "folioMap" data: {add: [array of folios]}
   */
  protected void sendUpdate(JSONObject data, String path){
    if(_active){
      //Prepend the service name
      String servicePath = getName();
      if(!Strings.isNullOrEmpty(path)){
        servicePath += "." + path;
      }
      for(JsApiMediator mediator : _mediators){
        mediator.sendJsonUpdate(data, servicePath);
      }
    }
  }
}
