package edu.alrizo.discoverysedge.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService
{
    @Inject
    public AuthenticationApi()
    {
    }

    @Override
    public String getName()
    {
        return "authenticationService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        return null;
    }
}
