package edu.alrizo.discoverysedge.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A group of a folio's articles.
 */
@DatabaseTable(tableName = "section")
public class Section extends FolioPart<Section>
{
    Section()
    {
    }
}
