/*
 * Injects the eight service fields of LibraryApiMediator and then, through the JsApiMediator
 * members binding, the inherited ThreadUtils field. attach resolves each binding by key,
 * getDependencies lists them all as field dependencies so the graph can check them, and
 * injectMembers takes one instance from each binding. No provide key is registered, so the graph
 * never builds the mediator; it is created with a WebView and injects itself in its base
 * constructor.
 */
package edu.alrizo.discoverysedge.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator> implements MembersInjector<LibraryApiMediator> {
  private Binding<AuthenticationApi> _authenticationApi;
  private Binding<LibraryApi> _libraryApi;
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<SettingsApi> _settingsApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<JsApiMediator> supertype;

  public LibraryApiMediator$$InjectAdapter() {
    // The null provide key and the false singleton flag mean this binding only injects members.
    super(null, "members/edu.alrizo.discoverysedge.jsapi.LibraryApiMediator", false, edu.alrizo.discoverysedge.jsapi.LibraryApiMediator.class);
  }

  @Override
  public void attach(Linker linker) {
    _authenticationApi = (Binding<AuthenticationApi>)linker.requestBinding("edu.alrizo.discoverysedge.jsapi.AuthenticationApi", edu.alrizo.discoverysedge.jsapi.LibraryApiMediator.class);
    // LibraryApi's binding is a singleton, so every mediator receives the same instance and shares
    // its mediator set and active flag.
    _libraryApi = (Binding<LibraryApi>)linker.requestBinding("edu.alrizo.discoverysedge.jsapi.LibraryApi", edu.alrizo.discoverysedge.jsapi.LibraryApiMediator.class);
    _transactionApi = (Binding<TransactionApi>)linker.requestBinding("edu.alrizo.discoverysedge.jsapi.TransactionApi", edu.alrizo.discoverysedge.jsapi.LibraryApiMediator.class);
    _dialogApi = (Binding<DialogApi>)linker.requestBinding("edu.alrizo.discoverysedge.jsapi.DialogApi", edu.alrizo.discoverysedge.jsapi.LibraryApiMediator.class);
    _deviceApi = (Binding<DeviceApi>)linker.requestBinding("edu.alrizo.discoverysedge.jsapi.DeviceApi", edu.alrizo.discoverysedge.jsapi.LibraryApiMediator.class);
    _settingsApi = (Binding<SettingsApi>)linker.requestBinding("edu.alrizo.discoverysedge.jsapi.SettingsApi", edu.alrizo.discoverysedge.jsapi.LibraryApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>)linker.requestBinding("edu.alrizo.discoverysedge.jsapi.ConfigurationApi", edu.alrizo.discoverysedge.jsapi.LibraryApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>)linker.requestBinding("edu.alrizo.discoverysedge.jsapi.AnalyticsApi", edu.alrizo.discoverysedge.jsapi.LibraryApiMediator.class);
    // The members/ prefix selects JsApiMediator's field injector rather than a provider, since
    // that class has no injectable constructor.
    supertype = (Binding<JsApiMediator>)linker.requestBinding("members/edu.alrizo.discoverysedge.jsapi.JsApiMediator", edu.alrizo.discoverysedge.jsapi.LibraryApiMediator.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_authenticationApi);
    injectMembersBindings.add(_libraryApi);
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_settingsApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(LibraryApiMediator object) {
    object._authenticationApi = _authenticationApi.get();
    object._libraryApi = _libraryApi.get();
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._settingsApi = _settingsApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    // Subclass fields are set before the superclass ones. All of them are filled before the
    // LibraryApiMediator constructor reads them after super returns.
    supertype.injectMembers(object);
  }

}
