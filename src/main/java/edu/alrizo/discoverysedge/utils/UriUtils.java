package edu.alrizo.discoverysedge.utils;

/**
 * Helpers for URLs.
 */
public final class UriUtils
{
    private UriUtils()
    {
    }

    /**
     * Joins two parts of a path with exactly one slash between them, e.g. "http://h/api/" and
     * "/SignIn" give "http://h/api/SignIn".
     */
    public static String combinePathParts(String first, String second)
    {
        String a = first.endsWith("/") ? first.substring(0, first.length() - 1) : first;
        String b = second.startsWith("/") ? second.substring(1) : second;
        return a + "/" + b;
    }
}
