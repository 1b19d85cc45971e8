/*
 * Holds a three-part version number, parses it from dotted text and orders versions part by part,
 * major first.
 */
package edu.alrizo.discoverysedge.utils;

/**
 * A dotted version number such as 32.5.6; a missing part counts as 0.
 */
public class Version implements Comparable<Version>
{
    private final int _major;
    private final int _minor;
    private final int _patch;

    public Version(int major, int minor)
    {
        this(major, minor, 0);
    }

    public Version(int major, int minor, int patch)
    {
        _major = major;
        _minor = minor;
        _patch = patch;
    }

    /**
     * Parses "major[.minor[.patch]]".
     *
     * @throws NumberFormatException when a part is not a number.
     */
    public static Version fromString(String version)
    {
        // "32.5" gives two parts, so patch stays 0; parts past the third are ignored, and an empty
        // part, as in "1..2", throws NumberFormatException.
        String[] parts = version.trim().split("\\.");
        int[] numbers = new int[3];
        for (int i = 0; i < parts.length && i < 3; i++)
        {
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return new Version(numbers[0], numbers[1], numbers[2]);
    }

    @Override
    public int compareTo(Version other)
    {
        // Minor and patch break ties only when the higher parts are equal, so 1.10.0 sorts after
        // 1.9.5.
        int cmp = Integer.compare(_major, other._major);
        if (cmp == 0)
        {
            cmp = Integer.compare(_minor, other._minor);
        }
        if (cmp == 0)
        {
            cmp = Integer.compare(_patch, other._patch);
        }
        return cmp;
    }

    @Override
    public String toString()
    {
        // Always prints three parts, so a version parsed from "32.5" prints as 32.5.0.
        return _major + "." + _minor + "." + _patch;
    }
}
