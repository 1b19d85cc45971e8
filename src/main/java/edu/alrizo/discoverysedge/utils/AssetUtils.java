package edu.alrizo.discoverysedge.utils;

import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;

import java.io.IOException;
import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AssetUtils
{
    /**
     * The HTML library's page, relative to the assets.
     */
    public static final String HTML_LIBRARY_PAGE = "library/index.html";

    @Inject
    public AssetUtils()
    {
    }

    /**
     * @return whether the HTML library's page ships in the assets.
     */
    public boolean isHtmlLibraryAvailable()
    {
        try
        {
            return Arrays.asList(MainApplication.getAppContext().getAssets().list("library")).contains("index.html");
        }
        catch (IOException e)
        {
            DpsLog.e(DpsLogCategory.LIBRARY, e, "Could not list the assets");
            return false;
        }
    }
}
