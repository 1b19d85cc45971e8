/*
 * Gives a page the device id and its current orientation, as the device service's initial state.
 */
package edu.alrizo.discoverysedge.jsapi;

import edu.alrizo.discoverysedge.utils.DeviceUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The device: its id and orientation.
 */
@Singleton
public class DeviceApi extends JsApiService {

  private final DeviceUtils _deviceUtils;

  @Inject
  public DeviceApi(DeviceUtils deviceUtils) {
    _deviceUtils = deviceUtils;
  }

  @Override
  public String getName() {
    return "deviceService";
  }

  @Override
  protected JSONObject getInitJson() {
    // The orientation is sent as its enum constant name.
    return createInitJson("id", _deviceUtils.getDeviceId(), "orientation", _deviceUtils.getCurrentOrientation().name());
  }
}
