/*
 * Supplies `SignOut` instances to a Dagger object graph and fills their injected fields. `attach`
 * asks the `Linker` for a binding for each of the six dependencies and for the members binding of
 * the superclass `Operation`. `getDependencies` reports all of them as members-injection
 * dependencies. `get` builds a `SignOut` and hands it to `injectMembers`, which fills each field
 * from its binding. `attach` must run before `get` or `injectMembers`, because every binding field
 * stays null until then.
 */
package edu.alrizo.discoverysedge.library.operation;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.alrizo.discoverysedge.auth.AuthenticationProvider;
import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.entitlement.EntitlementService;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.persistence.PersistenceManager;
import edu.alrizo.discoverysedge.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

public final class SignOut$$InjectAdapter extends Binding<SignOut> implements MembersInjector<SignOut>, Provider<SignOut> {
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<EntitlementService> _entitlementService;
  private Binding<LibraryModel> _libraryModel;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<SettingsService> _settingsService;
  private Binding<Operation> supertype;

  /**
   * The provide key is the plain class name and the members key adds the "members/" prefix; the
   * `false` flag means the binding is not a singleton, so each `get` builds a new `SignOut`.
   */
  public SignOut$$InjectAdapter() {
    super("edu.alrizo.discoverysedge.library.operation.SignOut", "members/edu.alrizo.discoverysedge.library.operation.SignOut", false, SignOut.class);
  }

  @Override
  public void attach(Linker linker) {
    _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("edu.alrizo.discoverysedge.auth.AuthenticationProvider", SignOut.class);
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("edu.alrizo.discoverysedge.entitlement.EntitlementService", SignOut.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("edu.alrizo.discoverysedge.library.model.LibraryModel", SignOut.class);
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("edu.alrizo.discoverysedge.utils.NetworkUtils", SignOut.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("edu.alrizo.discoverysedge.persistence.PersistenceManager", SignOut.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("edu.alrizo.discoverysedge.configuration.SettingsService", SignOut.class);
    // The extra flags relax this lookup: `Operation` is not required to declare injected members
    // of its own.
    supertype = (Binding<Operation>) linker.requestBinding("members/edu.alrizo.discoverysedge.library.operation.Operation", SignOut.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members-injection set and none into `getBindings`, because
    // `SignOut` is built with its no-argument constructor and receives everything through fields.
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SignOut get() {
    SignOut result = new SignOut();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SignOut object) {
    // Each `get()` call resolves the dependency through its own binding; a singleton dependency
    // gives back the shared instance.
    object._authenticationProvider = _authenticationProvider.get();
    object._entitlementService = _entitlementService.get();
    object._libraryModel = _libraryModel.get();
    object._networkUtils = _networkUtils.get();
    object._persistenceManager = _persistenceManager.get();
    object._settingsService = _settingsService.get();
    // Fields inherited from `Operation` are injected after `SignOut`'s own fields, through the
    // superclass members binding.
    supertype.injectMembers(object);
  }
}
