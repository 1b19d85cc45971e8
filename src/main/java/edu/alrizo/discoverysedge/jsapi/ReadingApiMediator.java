package edu.alrizo.discoverysedge.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * The JavaScript bridge of an article page: it serves the reading service.
 */
public class ReadingApiMediator extends JsApiMediator {

  @Inject
  ReadingApi _readingApi;

  public ReadingApiMediator(WebView webView) {
    super(webView);

    _services.put(_readingApi.getName(), _readingApi);
  }

  @Override
  protected String getJsApiReadyEventType(){
    return "ReadingAPIReady";
  }

  @Override
  protected String getJsApiActionsEventType(){
    return "ReadingAPIActions";
  }
}
