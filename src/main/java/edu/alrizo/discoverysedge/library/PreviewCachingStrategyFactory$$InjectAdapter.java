package edu.alrizo.discoverysedge.library;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.alrizo.discoverysedge.library.preview.FolioPreviewProvider;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger injected adapter for the {@link PreviewCachingStrategyFactory} class.  Its
 * injectable members will be injected.
 */
public final class PreviewCachingStrategyFactory$$InjectAdapter extends Binding<PreviewCachingStrategyFactory> implements MembersInjector<PreviewCachingStrategyFactory>, Provider<PreviewCachingStrategyFactory> {
  private Binding<FolioPreviewProvider> _folioPreviewProvider;

  /** Constructor sets up all of the local fields for this class. */
  public PreviewCachingStrategyFactory$$InjectAdapter() {
    // True marks the binding as a singleton, matching @Singleton on the factory. The members key
    // is the provide key with the members/ prefix.
    super("edu.alrizo.discoverysedge.library.PreviewCachingStrategyFactory", "members/edu.alrizo.discoverysedge.library.PreviewCachingStrategyFactory", true, PreviewCachingStrategyFactory.class);
  }

  /** Attach this binding to all of its dependencies. */
  @Override
  public void attach(Linker linker) {
    // The key is the fully qualified type name, so it has to match the name under which
    // FolioPreviewProvider is bound.
    _folioPreviewProvider = (Binding<FolioPreviewProvider>)linker.requestBinding("edu.alrizo.discoverysedge.library.preview.FolioPreviewProvider", PreviewCachingStrategyFactory.class);
  }

  /** Build and inject a new object ready to be used. */
  @Override
  public PreviewCachingStrategyFactory get() {
    // The no-argument constructor runs first, so _folioPreviewProvider stays null until
    // injectMembers fills it.
    PreviewCachingStrategyFactory result = new PreviewCachingStrategyFactory();
    injectMembers(result);
    return result;
  }

  /** Add all of this binding's dependencies to the given sets. */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // This goes under members bindings because the provider arrives through a field, not a
    // constructor parameter.
    injectMembersBindings.add(_folioPreviewProvider);
  }

  /** Insert injections into an existing object. */
  @Override
  public void injectMembers(PreviewCachingStrategyFactory object) {
    object._folioPreviewProvider = _folioPreviewProvider.get();
  }
}
