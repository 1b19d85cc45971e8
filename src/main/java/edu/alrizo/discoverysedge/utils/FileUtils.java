/*
 * A singleton that builds File objects from path strings for callers that get it injected.
 */
package edu.alrizo.discoverysedge.utils;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileUtils
{
    @Inject
    public FileUtils()
    {
    }

    public File createFile(String path)
    {
        return new File(path);
    }
}
