/*
 * Exposes the folio open in FolioViewModel to JavaScript as readingService.currentFolio. On first
 * activation it attaches signals to the current folio and subscribes to current-folio changes.
 * When the folio changes, signals move from the old folio to the new one and a full currentFolio
 * update is sent.
 */
package edu.alrizo.discoverysedge.jsapi;

import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;
import edu.alrizo.discoverysedge.folioview.model.FolioViewModel;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.signal.ChangeSignalMessage;
import edu.alrizo.discoverysedge.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService {

  private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;
  private FolioViewModel _folioViewModel;

  @Inject
  public ReadingApi(FolioViewModel folioViewModel) {
    super();

    this._folioViewModel = folioViewModel;
  }

  @Override
  public String getName() {
    return "readingService";
  }

  @Override
  protected JSONObject getInitJson() {
    JSONObject json = null;
    try {
      json = getFolioUpdateJson(getCurrentFolio());
    }
    catch (JSONException e) {
      DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
    }
    // On a JSON error this returns null, and the mediator leaves this service out of _initialize.
    return json;
  }

  @Override
  public JSONObject onActivate() {
    // init runs before the subscription so the handler is not null when it is added.
    init();

    addFolioSignals(getCurrentFolio());

    _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);
    return super.onActivate();
  }

  @Override
  protected void sendFolioUpdate(JSONObject data, Folio folio) throws JSONException {
    JSONObject folioUpdate = new JSONObject();
    folioUpdate.put("update", data);
    // The path does not depend on the folio: there is only one current folio, so data lands at
    // readingService.currentFolio wrapped in {"update": data}.
    sendUpdate(folioUpdate, "currentFolio");
  }

  @Override
  protected void init() {
    super.init();

    _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {
      @Override
      public void onDispatch(ChangeSignalMessage<Folio> message) {
        onCurrentFolioChanged(message.getOldValue(), message.getNewValue());
      }
    };
  }

  private Folio getCurrentFolio() {
    return _folioViewModel.getCurrentFolio();
  }

  private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio) {
    removeFolioSignals(oldFolio);

    // A null new folio sends nothing, so JavaScript keeps the last folio it was given.
    // sendJsonUpdate overwrites the update's own path key with readingService, which is the same
    // value.
    if(newFolio != null) {
      addFolioSignals(newFolio);

      try {
        sendUpdate(getFolioUpdateJson(newFolio));
      }
      catch (JSONException e){
        DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
      }
    }
  }

  private JSONObject getFolioUpdateJson(Folio newFolio) throws JSONException {
    JSONObject json = new JSONObject();
    json.put("path", getName());

    JSONObject folioUpdate = new JSONObject();
    folioUpdate.put("currentFolio", getFolioJson(newFolio));

    json.put("update", folioUpdate);
    return json;
  }
}
