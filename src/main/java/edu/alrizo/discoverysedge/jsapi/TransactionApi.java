/*
 * Lists the running library operations as a page's transaction state, and updates the library
 * model when a page calls the transaction service.
 */
package edu.alrizo.discoverysedge.jsapi;

import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.library.operation.Operation;
import edu.alrizo.discoverysedge.library.operation.OperationManager;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The running transactions; a call refreshes the library.
 */
@Singleton
public class TransactionApi extends JsApiService {

  private final LibraryModel _libraryModel;
  private final OperationManager _operationManager;

  @Inject
  public TransactionApi(LibraryModel libraryModel, OperationManager operationManager) {
    _libraryModel = libraryModel;
    _operationManager = operationManager;
  }

  @Override
  public String getName() {
    return "transactionService";
  }

  @Override
  protected JSONObject getInitJson() {
    JSONArray transactions = new JSONArray();
    // Operation puts and removes under this lock, so the map is read under it without a copy.
    synchronized (_operationManager.getCurrentOperations()) {
      for (Operation<?> operation : _operationManager.getCurrentOperations().values()) {
        // Each transaction is named by its operation's simple class name, so two operations of one
        // type appear as two equal names.
        transactions.put(operation.getClass().getSimpleName());
      }
    }
    // An empty array means nothing is running.
    return createInitJson("transactions", transactions);
  }

  @Override
  protected void call(JsApiAction action) {
    // Every call updates the library, whatever the action says.
    _libraryModel.update();
  }
}
