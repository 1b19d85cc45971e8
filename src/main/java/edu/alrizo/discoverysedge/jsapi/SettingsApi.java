/*
 * Gives a page two viewer settings, as the settings service's initial state: whether this is the
 * content viewer, and whether to show the analytics opt-in dialog.
 */
package edu.alrizo.discoverysedge.jsapi;

import edu.alrizo.discoverysedge.configuration.SettingsService;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The viewer's settings.
 */
@Singleton
public class SettingsApi extends JsApiService {

  private final SettingsService _settingsService;

  @Inject
  public SettingsApi(SettingsService settingsService) {
    _settingsService = settingsService;
  }

  @Override
  public String getName() {
    return "settingsService";
  }

  @Override
  protected JSONObject getInitJson() {
    // A null value for the opt-in setting counts as false.
    return createInitJson("isContentViewer", _settingsService.isAdobeContentViewer(),
        "showOptInDialog", Boolean.TRUE.equals(_settingsService.getBoolean("Analytics/ShowOptInDialog")));
  }
}
