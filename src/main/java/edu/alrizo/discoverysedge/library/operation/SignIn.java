package edu.alrizo.discoverysedge.library.operation;

public class SignIn extends Operation<Void>
{
    SignIn()
    {
        super(true);
    }

    @Override
    protected void doWork() throws Throwable
    {
        throw new UnsupportedOperationException("issue 4");
    }
}
