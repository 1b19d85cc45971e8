/*
 * Base for services that send folios to a page. getFolioJson maps a folio to the JSON the page
 * sees. init builds a handler that turns a batch of property changes into an update holding only
 * the changed keys, and subclasses deliver it through sendFolioUpdate. Subclasses call init before
 * addFolioSignals, and pair each add with a remove.
 */
package edu.alrizo.discoverysedge.jsapi;

import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.PropertyChange;
import edu.alrizo.discoverysedge.signal.Signal;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that shows folios to the page: their JSON, and their changes forwarded as updates.
 */
public abstract class FolioApiService extends JsApiService {

  /**
   * Stays null until init runs.
   */
  private Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = null;

  protected void init() {
    _folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
      @Override
      public void onDispatch(List<PropertyChange<Folio>> changes) {
        try {
          // Each changed value goes in the form of the folio JSON; one it does not hold is left out.
          Folio folio = changes.get(0).getSource();
          // The whole folio is serialized, and only the changed keys are copied from it.
          JSONObject json = getFolioJson(folio);
          JSONObject data = new JSONObject();
          for (PropertyChange<Folio> change : changes) {
            // For example, changes to price and viewable send {"price": ..., "viewable": ...}.
            data.put(change.getPropertyName(), json.opt(change.getPropertyName()));
          }
          sendFolioUpdate(data, folio);
        }
        catch (JSONException e) {
          // A JSON error is logged and the batch sends no update.
          DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
      }
    };
  }

  /**
   * A null folio is ignored, as in removeFolioSignals.
   */
  protected void addFolioSignals(Folio folio) {
    if (folio != null) {
      folio.getChangedSignal().add(_folioChangedHandler);
    }
  }

  protected void removeFolioSignals(Folio folio) {
    if (folio != null) {
      folio.getChangedSignal().remove(_folioChangedHandler);
    }
  }

  /**
   * @return the folio as the page sees it, or null for no folio.
   */
  protected JSONObject getFolioJson(Folio folio) throws JSONException {
    if (folio == null) {
      return null;
    }
    JSONObject json = new JSONObject();
    json.put("id", folio.getId());
    json.put("productId", folio.getProductId());
    json.put("magazineTitle", folio.getMagazineTitle());
    json.put("folioNumber", folio.getFolioNumber());
    // The date is sent as milliseconds since the epoch. org.json drops a key put with null, so a
    // folio without a date has no date key.
    json.put("date", folio.getDate() == null ? null : folio.getDate().getTime());
    json.put("price", folio.getPrice());
    json.put("free", folio.isFree());
    json.put("viewable", folio.isViewable());
    json.put("entitlementType", folio.getEntitlementType());
    json.put("subscriberId", folio.getSubscriberId());
    json.put("subscriberType", folio.getSubscriberType());
    json.put("previewUrl", folio.getPreviewUrl());
    return json;
  }

  /**
   * Subclasses choose how the update reaches the page; the data holds only changed keys.
   */
  protected abstract void sendFolioUpdate(JSONObject data, Folio folio) throws JSONException;
}
