package edu.alrizo.discoverysedge.configuration;

import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The application's settings, read once from the asset settings.properties. Keys are paths such as
 * "Endpoints/DirectEntitlement"; a missing key reads as null.
 */
@Singleton
public class SettingsService
{
    private final Properties _settings = new Properties();

    @Inject
    public SettingsService()
    {
        try (InputStream is = MainApplication.getAppContext().getAssets().open("settings.properties"))
        {
            _settings.load(is);
        }
        catch (IOException e)
        {
            DpsLog.e(DpsLogCategory.MODEL, e, "Could not read settings.properties");
        }
    }

    public String getString(String key)
    {
        return _settings.getProperty(key);
    }

    public Boolean getBoolean(String key)
    {
        String value = getString(key);
        return value == null ? null : Boolean.valueOf(value.trim());
    }

    public Integer getInteger(String key)
    {
        String value = getString(key);
        return value == null ? null : Integer.valueOf(value.trim());
    }

    /**
     * Whether this build is the content viewer, which shows only free or viewable folios.
     */
    public boolean isAdobeContentViewer()
    {
        return Boolean.TRUE.equals(getBoolean("Application/ContentViewer"));
    }
}
