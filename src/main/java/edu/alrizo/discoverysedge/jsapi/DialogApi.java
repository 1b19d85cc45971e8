package edu.alrizo.discoverysedge.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class DialogApi extends JsApiService
{
    @Inject
    public DialogApi()
    {
    }

    @Override
    public String getName()
    {
        return "dialogService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        return null;
    }
}
