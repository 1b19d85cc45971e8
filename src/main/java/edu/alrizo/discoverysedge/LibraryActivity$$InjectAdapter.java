/*
 * Dagger binding that constructs LibraryActivity and injects its eight annotated fields plus the
 * injectable members of its superclass PurchasingActivity. attach must run before get or
 * injectMembers. It resolves each field's binding from the linker by fully qualified type name and
 * also requests the members-only binding for PurchasingActivity. getDependencies lists all nine
 * bindings as members-injection dependencies so the linker links them together. injectMembers
 * fills this class's fields first and then hands the same object to the supertype binding, so one
 * call fills the whole class hierarchy.
 */
package edu.alrizo.discoverysedge;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.alrizo.discoverysedge.auth.AuthProgressDialogFactory;
import edu.alrizo.discoverysedge.auth.AuthenticationHandlerFactory;
import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.purchasing.PurchasingActivity;
import edu.alrizo.discoverysedge.utils.AssetUtils;
import edu.alrizo.discoverysedge.utils.DeviceUtils;
import edu.alrizo.discoverysedge.utils.ExternalIntentHandler;
import edu.alrizo.discoverysedge.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-class injector and factory.
 */
public final class LibraryActivity$$InjectAdapter extends Binding<LibraryActivity> implements MembersInjector<LibraryActivity>, Provider<LibraryActivity> {
  private Binding<AssetUtils> _assetUtils;
  private Binding<AuthProgressDialogFactory> _authProgressDialogFactory;
  private Binding<AuthenticationHandlerFactory> _authenticationHandlerFactory;
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<LibraryModel> _libraryModel;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<SettingsService> _settingsService;
  /**
   * Binding for the superclass's injected members; it injects fields into an existing object and
   * is never used here to provide a PurchasingActivity.
   */
  private Binding<PurchasingActivity> supertype;

  public LibraryActivity$$InjectAdapter() {
    // Registered under the class name for provision and under the members/ key for field
    // injection; false means not a singleton, so each get builds a new activity.
    super("edu.alrizo.discoverysedge.LibraryActivity", "members/edu.alrizo.discoverysedge.LibraryActivity", false, LibraryActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("edu.alrizo.discoverysedge.utils.DeviceUtils", LibraryActivity.class);
    _libraryModel = (Binding<LibraryModel>)linker.requestBinding("edu.alrizo.discoverysedge.library.model.LibraryModel", LibraryActivity.class);
    _externalIntentHandler = (Binding<ExternalIntentHandler>)linker.requestBinding("edu.alrizo.discoverysedge.utils.ExternalIntentHandler", LibraryActivity.class);
    _authenticationHandlerFactory = (Binding<AuthenticationHandlerFactory>)linker.requestBinding("edu.alrizo.discoverysedge.auth.AuthenticationHandlerFactory", LibraryActivity.class);
    _authProgressDialogFactory = (Binding<AuthProgressDialogFactory>)linker.requestBinding("edu.alrizo.discoverysedge.auth.AuthProgressDialogFactory", LibraryActivity.class);
    _networkUtils = (Binding<NetworkUtils>)linker.requestBinding("edu.alrizo.discoverysedge.utils.NetworkUtils", LibraryActivity.class);
    _settingsService = (Binding<SettingsService>)linker.requestBinding("edu.alrizo.discoverysedge.configuration.SettingsService", LibraryActivity.class);
    _assetUtils = (Binding<AssetUtils>)linker.requestBinding("edu.alrizo.discoverysedge.utils.AssetUtils", LibraryActivity.class);
    // The members/ key asks only for the superclass's field injector. The false flag lets that
    // superclass have no injectable members, and the true flag marks it as a library binding, so
    // neither case is reported as an error.
    supertype = (Binding<PurchasingActivity>)linker.requestBinding("members/edu.alrizo.discoverysedge.purchasing.PurchasingActivity", LibraryActivity.class, false, true);
  }

  /**
   * Used internally to retrieve injection dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_authenticationHandlerFactory);
    injectMembersBindings.add(_authProgressDialogFactory);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_assetUtils);
    // Listing the supertype binding here makes linking this class also link PurchasingActivity's
    // own dependencies.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this class.
   */
  @Override
  public LibraryActivity get() {
    // The no-argument constructor already injects from the application graph, so on this path the
    // fields are set twice.
    LibraryActivity result = new LibraryActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects members on {@code object}. This includes injectable members
   * inherited from supertypes.
   */
  @Override
  public void injectMembers(LibraryActivity object) {
    object._deviceUtils = _deviceUtils.get();
    object._libraryModel = _libraryModel.get();
    object._externalIntentHandler = _externalIntentHandler.get();
    object._authenticationHandlerFactory = _authenticationHandlerFactory.get();
    object._authProgressDialogFactory = _authProgressDialogFactory.get();
    object._networkUtils = _networkUtils.get();
    object._settingsService = _settingsService.get();
    object._assetUtils = _assetUtils.get();
    // Runs after this class's own fields are set, so the superclass's fields are filled last.
    supertype.injectMembers(object);
  }

}
