package edu.alrizo.discoverysedge.library.operation;

public class Subscribe extends Operation<Void>
{
    Subscribe()
    {
        super(true);
    }

    @Override
    protected void doWork() throws Throwable
    {
        throw new UnsupportedOperationException("issue 4");
    }
}
