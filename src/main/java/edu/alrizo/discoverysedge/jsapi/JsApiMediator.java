/*
 * Carries messages between a WebView's JavaScript bridge and the services held in _services.
 * Incoming text enters at out, and processJson routes each message by event type: one event
 * records the bridge location, the ready event records version and id and activates every service,
 * and the actions event hands each action to a service by destination name. Outgoing arrays go
 * through sendToBridge as javascript: URLs run on the UI thread.
 */
package edu.alrizo.discoverysedge.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;
import edu.alrizo.discoverysedge.utils.Version;
import edu.alrizo.discoverysedge.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsApiMediator {

  /**
   * Length in characters (1,048,576), compared against the serialized outgoing message.
   */
  public static int MESSAGE_CHUNK_SIZE = 1024*1024;

  @Inject ThreadUtils _threadUtils;

  /**
   * Insertion order is both activation order and the order of entries in the init array.
   */
  protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();

  private String _bridgeLocation = null;
  private Version _apiVersion = null;
  private String _apiId = null;
  private Boolean _canSendPartialInput = null;

  private WebView _webView = null;

  public JsApiMediator(WebView webView){
    this._webView = webView;

    MainApplication.getApplication().getApplicationGraph().inject(this);
  }

  /**
   * Runs on a WebView background thread. Accepts one message object or an array of them, and other
   * JSON values are ignored. An error inside an array stops the remaining entries, while the
   * earlier ones stay processed.
   */
  @JavascriptInterface
  public void out(String json) {
    try{
      Object jsonObject = new JSONTokener(json).nextValue();
      if(jsonObject instanceof JSONArray){
        JSONArray jsonArray = (JSONArray)jsonObject;
        int size = jsonArray.length();
        for(int i = 0; i < size; i++){
          processJson(jsonArray.getJSONObject(i));
        }
      }
      else if(jsonObject instanceof JSONObject){
        processJson((JSONObject)jsonObject);
      }
    }
    catch(JSONException e){
      DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", json);
    }
  }

  /**
   * Writes path into the caller's own object, then sends that object alone in an array with method
   * _update.
   */
  public void sendJsonUpdate(JSONObject jsonObject, String path){
    try{
      jsonObject.put("path", path);
      JSONArray jsonArray = new JSONArray();
      jsonArray.put(jsonObject);
      sendToBridge(jsonArray, "_update");
    }
    catch(JSONException e){
      DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
    }
  }

  protected String getJsApiReadyEventType(){
    return "";
  }

  protected String getJsApiActionsEventType(){
    return "";
  }

  /**
   * Null init results are skipped, and the rest go out together in one _initialize call.
   */
  private void initializeServices(){
    JSONArray serviceInitArray = new JSONArray();
    for(JsApiService initService : _services.values()){
      JSONObject serviceJson = initService.activate(this);
      if(serviceJson != null){
        serviceInitArray.put(serviceJson);
      }
    }
    sendToBridge(serviceInitArray, "_initialize");
  }

  private void processJson(JSONObject jsonObject) throws JSONException{
    // A missing event or type key throws to the catch in out. BridgeInitialized must arrive before
    // the ready event, because every send uses _bridgeLocation.
    JSONObject eventObject = jsonObject.getJSONObject("event");
    String eventType = eventObject.getString("type");

    if(eventType.equals("BridgeInitialized")){
      _bridgeLocation = eventObject.getString("bridgeLocation");
    }
    else if(eventType.equals(getJsApiReadyEventType())){
      _apiVersion = Version.fromString(eventObject.getString("version"));
      _apiId = eventObject.getString("id");
      DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", getJsApiReadyEventType(), _apiVersion, _apiId);
      initializeServices();
    }
    else if(eventType.equals(getJsApiActionsEventType())){
      JSONArray actionsArray = eventObject.getJSONArray("actions");
      int size = actionsArray.length();
      for(int i = 0; i < size; i++){
        JsApiAction jsApiAction = new JsApiAction(actionsArray.getJSONObject(i));
        // Actions naming an unregistered destination are dropped without logging.
        if(_services.containsKey(jsApiAction.getDestination())){
          _services.get(jsApiAction.getDestination()).processAction(jsApiAction);
        }
      }
    }
  }

  private boolean canSendPartialInput(){
    if(_canSendPartialInput == null){
      // Needs _apiVersion from the ready event. The result is cached once, so a later ready event
      // leaves it unchanged, and a version equal to 1.0 gives false.
      _canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
    }
    return _canSendPartialInput;
  }

  private void sendToBridge(JSONArray jsonArray, final String method){
    String jsonString = jsonArray.toString();
    if(canSendPartialInput() && jsonString.length() > MESSAGE_CHUNK_SIZE){
      // Chunked sending is not implemented; the message is always sent whole.
    }

    final String messageString = jsonArray.toString();
    // WebView calls must run on the UI thread, while a send can start on the bridge thread through
    // out.
    _threadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // For bridge location b this yields javascript:b.input([...],'_update'), with the JSON
        // embedded directly as a script literal.
        _webView.loadUrl(String.format(Locale.US, "javascript:%s.input(%s,'%s')", _bridgeLocation,
                                       messageString, method));
      }
    });
  }

  public String getId(){
    return _apiId;
  }
}
