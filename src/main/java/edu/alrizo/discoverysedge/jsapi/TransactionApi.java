package edu.alrizo.discoverysedge.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class TransactionApi extends JsApiService
{
    @Inject
    public TransactionApi()
    {
    }

    @Override
    public String getName()
    {
        return "transactionService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        return null;
    }
}
