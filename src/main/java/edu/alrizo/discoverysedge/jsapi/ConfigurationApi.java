/*
 * Gives a page the application id, its marketing version and the viewer version, as the
 * configuration service's initial state.
 */
package edu.alrizo.discoverysedge.jsapi;

import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.utils.DeviceUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The application: its id and versions.
 */
@Singleton
public class ConfigurationApi extends JsApiService {

  private final DeviceUtils _deviceUtils;

  @Inject
  public ConfigurationApi(DeviceUtils deviceUtils) {
    _deviceUtils = deviceUtils;
  }

  @Override
  public String getName() {
    return "configurationService";
  }

  @Override
  protected JSONObject getInitJson() {
    // The arguments alternate between key and value, and they give three pairs.
    return createInitJson("applicationId", _deviceUtils.getApplicationId(), "applicationVersion", _deviceUtils.getMarketingVersion(),
        "viewerVersion", MainApplication.VIEWER_VERSION.toString());
  }
}
