/*
 * Reports the usage-tracking preference to a page as the analytics service's initial state.
 */
package edu.alrizo.discoverysedge.jsapi;

import edu.alrizo.discoverysedge.R;
import edu.alrizo.discoverysedge.utils.PreferencesService;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * Whether the user lets usage be tracked.
 */
@Singleton
public class AnalyticsApi extends JsApiService {

  private final PreferencesService _preferencesService;

  @Inject
  public AnalyticsApi(PreferencesService preferencesService) {
    _preferencesService = preferencesService;
  }

  @Override
  public String getName() {
    return "analyticsService";
  }

  @Override
  protected JSONObject getInitJson() {
    // Boolean.TRUE.equals counts a null value as false, so an unset preference reads as disabled.
    return createInitJson("isUsageTrackingEnabled", Boolean.TRUE.equals(_preferencesService.getBoolean(R.string.pref_usage_tracking_enabled)));
  }
}
