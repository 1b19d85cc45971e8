package edu.alrizo.discoverysedge.library.operation;

import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.purchasing.PurchasingService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Builds operations: each is made, its members are injected through the application graph, and
 * its postConstruct runs.
 */
@Singleton
public class OperationFactory
{
    @Inject
    public OperationFactory()
    {
    }

    public LibraryUpdate createUpdate(LibraryModel libraryModel)
    {
        return prepare(new LibraryUpdate(libraryModel));
    }

    /**
     * @param authToken not used: the sign-in always asks the server with the credentials.
     */
    public SignIn createSignIn(String userName, String password, String authToken)
    {
        return prepare(new SignIn(userName, password));
    }

    public SignOut createSignOut()
    {
        return prepare(new SignOut());
    }

    public Subscribe createSubscribe(LibraryModel libraryModel, String userName, PurchasingService.PurchaseResponse response)
    {
        return prepare(new Subscribe(libraryModel, userName, response));
    }

    public FolioParse createFolioParse(Folio folio, int startIndex)
    {
        return prepare(new FolioParse(folio, startIndex));
    }

    private <O extends Operation<?>> O prepare(O operation)
    {
        MainApplication.getApplication().getApplicationGraph().inject(operation);
        operation.postConstruct();
        return operation;
    }
}
