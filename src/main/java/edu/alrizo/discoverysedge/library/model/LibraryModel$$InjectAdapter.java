/*
 * Builds LibraryModel instances for Dagger. attach resolves one binding per dependency by its type
 * key. get then calls the constructor with two of those bindings, and injectMembers fills seven
 * fields. getDependencies reports constructor and field bindings in separate sets. attach must run
 * before get or injectMembers, since both read the binding fields that attach sets.
 */
package edu.alrizo.discoverysedge.library.model;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.alrizo.discoverysedge.auth.AuthenticationProvider;
import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.library.operation.OperationFactory;
import edu.alrizo.discoverysedge.model.FolioFactory;
import edu.alrizo.discoverysedge.persistence.PersistenceManager;
import edu.alrizo.discoverysedge.signal.SignalFactory;
import edu.alrizo.discoverysedge.utils.AssetUtils;
import edu.alrizo.discoverysedge.utils.concurrent.BackgroundExecutor;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger injected adapter for the {@link edu.alrizo.discoverysedge.library.model.LibraryModel} class.  It
 * constructs the model through its injectable constructor and then injects its members.
 */
public final class LibraryModel$$InjectAdapter extends Binding<LibraryModel> implements MembersInjector<LibraryModel>, Provider<LibraryModel> {
  private Binding<AssetUtils> assetUtilsBinding;
  private Binding<BackgroundExecutor> executorBinding;
  private Binding<FolioFactory> folioFactoryBinding;
  private Binding<OperationFactory> operationFactoryBinding;
  private Binding<PersistenceManager> persistenceManagerBinding;
  private Binding<SettingsService> settingsServiceBinding;
  private Binding<SignalFactory> signalFactoryBinding;
  private Binding<AuthenticationProvider> authenticationProviderBinding;
  /**
   * Kept apart from signalFactoryBinding because SignalFactory is needed both as a constructor
   * argument and as an injected field, so the same key string is requested twice.
   */
  private Binding<SignalFactory> signalFactoryParameterBinding;

  /** Constructor sets up all of the local fields for this class. */
  public LibraryModel$$InjectAdapter() {
    // Passes the provided-type key and the members-injection key, Dagger's singleton flag (set to
    // true, as LibraryModel is marked @Singleton), and LibraryModel.class as the requiring type.
    super("edu.alrizo.discoverysedge.library.model.LibraryModel", "members/edu.alrizo.discoverysedge.library.model.LibraryModel", true, LibraryModel.class);
  }

  /** Attach this binding to all of its dependencies. */
  @Override
  public void attach(Linker linker) {
    // Each request names LibraryModel.class as the requester; the casts are unchecked because
    // requestBinding returns an untyped binding.
    signalFactoryParameterBinding = (Binding<SignalFactory>)linker.requestBinding("edu.alrizo.discoverysedge.signal.SignalFactory", LibraryModel.class);
    authenticationProviderBinding = (Binding<AuthenticationProvider>)linker.requestBinding("edu.alrizo.discoverysedge.auth.AuthenticationProvider", LibraryModel.class);
    persistenceManagerBinding = (Binding<PersistenceManager>)linker.requestBinding("edu.alrizo.discoverysedge.persistence.PersistenceManager", LibraryModel.class);
    operationFactoryBinding = (Binding<OperationFactory>)linker.requestBinding("edu.alrizo.discoverysedge.library.operation.OperationFactory", LibraryModel.class);
    executorBinding = (Binding<BackgroundExecutor>)linker.requestBinding("edu.alrizo.discoverysedge.utils.concurrent.BackgroundExecutor", LibraryModel.class);
    signalFactoryBinding = (Binding<SignalFactory>)linker.requestBinding("edu.alrizo.discoverysedge.signal.SignalFactory", LibraryModel.class);
    folioFactoryBinding = (Binding<FolioFactory>)linker.requestBinding("edu.alrizo.discoverysedge.model.FolioFactory", LibraryModel.class);
    assetUtilsBinding = (Binding<AssetUtils>)linker.requestBinding("edu.alrizo.discoverysedge.utils.AssetUtils", LibraryModel.class);
    settingsServiceBinding = (Binding<SettingsService>)linker.requestBinding("edu.alrizo.discoverysedge.configuration.SettingsService", LibraryModel.class);
  }

  /** Build and inject a new object ready to be used. */
  @Override
  public LibraryModel get() {
    // Field injection runs only after the constructor returns, so while the constructor runs only
    // its two parameters are usable and the seven @Inject fields are still null.
    LibraryModel result = new LibraryModel(signalFactoryParameterBinding.get(), authenticationProviderBinding.get());
    injectMembers(result);
    return result;
  }

  /** Add all of this binding's dependencies to the given sets. */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies go into getBindings and field dependencies into
    // injectMembersBindings; moving a dependency between constructor and field means moving it
    // between these sets as well.
    getBindings.add(signalFactoryParameterBinding);
    getBindings.add(authenticationProviderBinding);
    injectMembersBindings.add(persistenceManagerBinding);
    injectMembersBindings.add(operationFactoryBinding);
    injectMembersBindings.add(executorBinding);
    injectMembersBindings.add(signalFactoryBinding);
    injectMembersBindings.add(folioFactoryBinding);
    injectMembersBindings.add(assetUtilsBinding);
    injectMembersBindings.add(settingsServiceBinding);
  }

  /** Insert injections into an existing object. */
  @Override
  public void injectMembers(LibraryModel object) {
    // The fields are package-private in LibraryModel, so these direct assignments compile only
    // because this adapter is in the same package.
    object._persistenceManager = persistenceManagerBinding.get();
    object._operationFactory = operationFactoryBinding.get();
    object._executor = executorBinding.get();
    // The field gets its SignalFactory from signalFactoryBinding, while the constructor's changed
    // signal came from the separately resolved parameter binding.
    object._signalFactory = signalFactoryBinding.get();
    object._folioFactory = folioFactoryBinding.get();
    object._assetUtils = assetUtilsBinding.get();
    object._settingsService = settingsServiceBinding.get();
  }
}
