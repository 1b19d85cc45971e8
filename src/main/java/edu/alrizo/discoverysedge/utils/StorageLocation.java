package edu.alrizo.discoverysedge.utils;

public class StorageLocation
{
    public boolean canWrite()
    {
        return true;
    }
}
