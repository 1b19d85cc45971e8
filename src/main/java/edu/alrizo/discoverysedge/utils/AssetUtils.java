package edu.alrizo.discoverysedge.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AssetUtils
{
    @Inject
    public AssetUtils()
    {
    }

    public boolean isHtmlLibraryAvailable()
    {
        return false;
    }
}
