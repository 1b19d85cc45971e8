/*
 * Provides and injects the singleton ReadingApi. The FolioViewModel binding feeds the constructor,
 * and get builds the object and then runs injectMembers. Field injection passes entirely to the
 * FolioApiService members binding, since ReadingApi declares no fields of its own.
 */
package edu.alrizo.discoverysedge.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.alrizo.discoverysedge.folioview.model.FolioViewModel;

import java.util.Set;

import javax.inject.Provider;

public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements Provider<ReadingApi>, MembersInjector<ReadingApi> {
  private Binding<FolioViewModel> folioViewModel;
  private Binding<FolioApiService> supertype;

  public ReadingApi$$InjectAdapter() {
    // The true flag makes the graph keep one instance, matching @Singleton.
    super("edu.alrizo.discoverysedge.jsapi.ReadingApi", "members/edu.alrizo.discoverysedge.jsapi.ReadingApi", true, edu.alrizo.discoverysedge.jsapi.ReadingApi.class);
  }

  @Override
  public void attach(Linker linker) {
    folioViewModel = (Binding<FolioViewModel>)linker.requestBinding("edu.alrizo.discoverysedge.folioview.model.FolioViewModel", edu.alrizo.discoverysedge.jsapi.ReadingApi.class);
    supertype = (Binding<FolioApiService>)linker.requestBinding("members/edu.alrizo.discoverysedge.jsapi.FolioApiService", edu.alrizo.discoverysedge.jsapi.ReadingApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(folioViewModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public edu.alrizo.discoverysedge.jsapi.ReadingApi get() {
    edu.alrizo.discoverysedge.jsapi.ReadingApi result = new edu.alrizo.discoverysedge.jsapi.ReadingApi(folioViewModel.get());
    // Inherited fields are filled only after construction, so the constructor cannot use them.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(edu.alrizo.discoverysedge.jsapi.ReadingApi object) {
    supertype.injectMembers(object);
  }

}
