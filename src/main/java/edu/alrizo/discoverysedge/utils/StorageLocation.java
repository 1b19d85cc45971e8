package edu.alrizo.discoverysedge.utils;

import java.io.File;

/**
 * A storage volume, by its root folder.
 */
public class StorageLocation
{
    private final File _root;

    StorageLocation(File root)
    {
        _root = root;
    }

    public boolean canWrite()
    {
        return _root.canWrite();
    }
}
