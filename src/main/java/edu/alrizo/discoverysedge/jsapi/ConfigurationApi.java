package edu.alrizo.discoverysedge.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class ConfigurationApi extends JsApiService
{
    @Inject
    public ConfigurationApi()
    {
    }

    @Override
    public String getName()
    {
        return "configurationService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        return null;
    }
}
