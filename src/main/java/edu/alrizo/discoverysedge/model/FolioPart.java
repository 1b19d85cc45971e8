package edu.alrizo.discoverysedge.model;

import com.j256.ormlite.field.DatabaseField;

import edu.alrizo.discoverysedge.utils.ModificationKey;

/**
 * A part of a folio's content.
 */
public abstract class FolioPart<T> extends ContentImpl<T>
{
    @DatabaseField(foreign = true, columnName = "folio_id")
    protected Folio _folio;

    /**
     * For the database.
     */
    protected FolioPart()
    {
    }

    protected FolioPart(Folio folio, String id)
    {
        super(id);
        _folio = folio;
    }

    /**
     * A part also accepts its folio's key.
     */
    @Override
    public boolean validateKey(ModificationKey key)
    {
        return super.validateKey(key) || _folio.validateKey(key);
    }

    public Folio getFolio()
    {
        return _folio;
    }

    void setFolio(Folio folio)
    {
        _folio = folio;
    }
}
