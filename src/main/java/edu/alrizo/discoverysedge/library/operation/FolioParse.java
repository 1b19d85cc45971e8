package edu.alrizo.discoverysedge.library.operation;

import edu.alrizo.discoverysedge.model.Folio;

public class FolioParse extends Operation<FolioParse.Progress>
{
    private final Folio _folio;

    FolioParse(Folio folio, int startIndex)
    {
        super(false);
        _folio = folio;
        setOwner(folio);
    }

    public String getFolioId()
    {
        return _folio.getId();
    }

    @Override
    protected void doWork() throws Throwable
    {
        throw new UnsupportedOperationException("issue 6");
    }

    public static class Progress
    {
    }
}
