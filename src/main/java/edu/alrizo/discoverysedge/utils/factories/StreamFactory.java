/*
 * An injectable singleton that opens file input streams; the caller owns each stream and must
 * close it.
 */
package edu.alrizo.discoverysedge.utils.factories;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens streams.
 */
@Singleton
public class StreamFactory
{
    @Inject
    public StreamFactory()
    {
    }

    public FileInputStream createFileInputStream(File file) throws FileNotFoundException
    {
        // Throws FileNotFoundException when the file is missing or cannot be opened for reading.
        return new FileInputStream(file);
    }
}
