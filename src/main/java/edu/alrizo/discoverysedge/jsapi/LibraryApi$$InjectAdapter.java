/*
 * Provides and injects the singleton LibraryApi. attach resolves the LibraryModel binding for the
 * constructor and the FolioApiService members binding for inherited fields. get builds the object
 * and then injects it, and injectMembers only delegates to the superclass binding because
 * LibraryApi declares no injected fields of its own.
 */
package edu.alrizo.discoverysedge.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.alrizo.discoverysedge.library.model.LibraryModel;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements Provider<LibraryApi>, MembersInjector<LibraryApi> {
  private Binding<LibraryModel> libraryModel;
  private Binding<FolioApiService> supertype;

  public LibraryApi$$InjectAdapter() {
    // Registered under both a provide key and a members key, and the true flag makes it a
    // singleton to match @Singleton.
    super("edu.alrizo.discoverysedge.jsapi.LibraryApi", "members/edu.alrizo.discoverysedge.jsapi.LibraryApi", true, edu.alrizo.discoverysedge.jsapi.LibraryApi.class);
  }

  @Override
  public void attach(Linker linker) {
    libraryModel = (Binding<edu.alrizo.discoverysedge.library.model.LibraryModel>)linker.requestBinding("edu.alrizo.discoverysedge.library.model.LibraryModel", edu.alrizo.discoverysedge.jsapi.LibraryApi.class);
    // The false argument lets the superclass binding exist even when it has no injectable members.
    supertype = (Binding<edu.alrizo.discoverysedge.jsapi.FolioApiService>)linker.requestBinding("members/edu.alrizo.discoverysedge.jsapi.FolioApiService", edu.alrizo.discoverysedge.jsapi.LibraryApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(libraryModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public edu.alrizo.discoverysedge.jsapi.LibraryApi get() {
    edu.alrizo.discoverysedge.jsapi.LibraryApi result = new edu.alrizo.discoverysedge.jsapi.LibraryApi(libraryModel.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(edu.alrizo.discoverysedge.jsapi.LibraryApi object) {
    supertype.injectMembers(object);
  }

}
