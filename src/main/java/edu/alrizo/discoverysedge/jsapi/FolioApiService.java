package edu.alrizo.discoverysedge.jsapi;

import edu.alrizo.discoverysedge.model.Folio;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FolioApiService extends JsApiService
{
    protected void init()
    {
    }

    protected void addFolioSignals(Folio folio)
    {
    }

    protected void removeFolioSignals(Folio folio)
    {
    }

    protected JSONObject getFolioJson(Folio folio) throws JSONException
    {
        return new JSONObject();
    }

    protected abstract void sendFolioUpdate(JSONObject data, Folio folio) throws JSONException;
}
