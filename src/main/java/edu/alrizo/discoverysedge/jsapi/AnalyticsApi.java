package edu.alrizo.discoverysedge.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class AnalyticsApi extends JsApiService
{
    @Inject
    public AnalyticsApi()
    {
    }

    @Override
    public String getName()
    {
        return "analyticsService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        return null;
    }
}
