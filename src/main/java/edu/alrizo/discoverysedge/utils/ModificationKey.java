package edu.alrizo.discoverysedge.utils;

/**
 * A token whose identity grants the right to modify a model object.
 */
public final class ModificationKey
{
}
