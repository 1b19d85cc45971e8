/*
 * Exposes the library's folios to JavaScript as libraryService and keeps a folioMap there in step
 * with LibraryModel. On first activation it subscribes to the map's add and remove signals and
 * attaches signals to folios already present. After that, additions and removals are pushed as add
 * and remove updates, and single-folio changes go out at that folio's key.
 */
package edu.alrizo.discoverysedge.jsapi;

import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService {

  private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
  private Signal.Handler<List<Folio>> _folioAddedHandler = null;
  private LibraryModel  _libraryModel = null;

  @Inject
  LibraryApi(LibraryModel libraryModel){
    super();

    this._libraryModel = libraryModel;
  }

  @Override
  public String getName(){
    return "libraryService";
  }

  /**
   * Activates the JsService: registers the folio map and folio signal handlers, then returns the init JSON.
   */
  @Override
  public JSONObject onActivate() {
    // init must run first because it creates both handlers, which would otherwise still be null
    // when added. Since the class is a singleton and activate calls onActivate only once, later
    // mediators get only getInitJson.
    init();

    SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();
    // With no folio map nothing is subscribed, so later folio changes are not reported.
    if (folioMap != null) {
      folioMap.getAddSignal().add(_folioAddedHandler);
      folioMap.getRemoveSignal().add(_folioRemovedHandler);

      for (Folio folio : folioMap.values()) {
        addFolioSignals(folio);
      }
    }

    return super.onActivate();
  }

  /**
   * The initialization JSONObject that will be sent to the WebView during JsService activation. The path will be set to what is returned by getName() and the update is whatever is returned here.
   */
  @Override
  protected JSONObject getInitJson() {
    JSONObject json = null;
    try{
      json = new JSONObject();
      json.put("path", getName());

      JSONObject update = new JSONObject();

      JSONArray folioArray = new JSONArray();
      SignalingMap<String, Folio> folios = _libraryModel.getFolios();
      // The loop walks the result of clone() rather than the live map, and a null map yields an
      // empty folioMap array.
      Map<String, Folio> map = folios != null ? folios.clone() : null;
      if(map != null){
        for(Folio folio : map.values()) {
          folioArray.put(getFolioJson(folio));
        }
      }

      update.put("folioMap", folioArray);
      json.put("update", update);
    }
    catch(JSONException e){
      DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
      // A null return makes the mediator leave this service out of the _initialize batch.
      json = null;
    }
    return json;
  }

  @Override
  protected void init() {
    super.init();

    _folioAddedHandler = new Signal.Handler<List<Folio>>() {
      @Override
      public void onDispatch(List<Folio> value) {
        onFolioAdded(value);
      }
    };

    _folioRemovedHandler = new Signal.Handler<List<Folio>>() {
      @Override
      public void onDispatch(List<Folio> value) {
        onFolioRemoved(value);
      }
    };
  }

  @Override
  protected void sendFolioUpdate(JSONObject data, Folio folio) throws JSONException {
    JSONObject folioMapUpdate = new JSONObject();
    folioMapUpdate.put("update", data);
    // For example, folio id 42 gives the full path libraryService.folioMap['42'], carrying
    // {"update": data}.
    sendUpdate(folioMapUpdate, "folioMap['"+folio.getId()+"']");
  }

  private void sendFolioMapUpdate(JSONObject data) throws JSONException {
    sendUpdate(data, "folioMap");
  }

  private void onFolioAdded(List<Folio> folios){
    try {
      JSONObject folioMapUpdate = new JSONObject();
      JSONArray addArray = new JSONArray();
      for(Folio folio : folios) {
        // Each new folio gets its signals before its JSON is sent, so changes after the add are
        // reported. A JSON error skips the send, but any signals already added stay in place.
        addFolioSignals(folio);
        addArray.put(getFolioJson(folio));
      }
      folioMapUpdate.put("add", addArray);
      sendFolioMapUpdate(folioMapUpdate);
    }
    catch(JSONException e){
      DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
    }
  }

  private void onFolioRemoved(List<Folio> folios){
    try{
      JSONObject folioMapUpdate = new JSONObject();
      JSONArray removeArray = new JSONArray();
      for(Folio folio : folios) {
        removeFolioSignals(folio);
        // Only ids are sent for removal, and signals are detached first so the removed folio stops
        // producing updates.
        removeArray.put(folio.getId());
      }
      folioMapUpdate.put("remove", removeArray);
      sendFolioMapUpdate(folioMapUpdate);
    }
    catch(JSONException e){
      DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
    }
  }
}
