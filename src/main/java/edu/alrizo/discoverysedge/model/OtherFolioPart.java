package edu.alrizo.discoverysedge.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A part of a folio that is neither an article nor a section.
 */
@DatabaseTable(tableName = "otherFolioPart")
public class OtherFolioPart extends FolioPart<OtherFolioPart>
{
    OtherFolioPart()
    {
    }
}
