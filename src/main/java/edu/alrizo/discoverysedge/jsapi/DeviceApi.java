package edu.alrizo.discoverysedge.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService
{
    @Inject
    public DeviceApi()
    {
    }

    @Override
    public String getName()
    {
        return "deviceService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        return null;
    }
}
