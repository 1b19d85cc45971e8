package edu.alrizo.discoverysedge.library.operation;

public class LibraryUpdate extends Operation<Void>
{
    LibraryUpdate()
    {
        super(true);
    }

    @Override
    protected void doWork() throws Throwable
    {
        throw new UnsupportedOperationException("issue 4");
    }
}
