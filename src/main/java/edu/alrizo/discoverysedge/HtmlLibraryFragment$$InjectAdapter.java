/*
 * Dagger binding for HtmlLibraryFragment that both builds new instances and fills the three
 * injected fields of an existing one. The linker calls attach first, which looks up the binding
 * for each dependency by its fully qualified type name. getDependencies then reports those
 * bindings as members-injection dependencies. get and injectMembers call get on each stored
 * binding, so they can run only after attach has set the fields. The constructor registers this
 * adapter under the class name for provision and under the members/ prefixed name for field
 * injection.
 */
package edu.alrizo.discoverysedge;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.alrizo.discoverysedge.analytics.TrackerServiceUtils;
import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.utils.PreferencesService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-class injector and factory.
 */
public final class HtmlLibraryFragment$$InjectAdapter extends Binding<HtmlLibraryFragment> implements MembersInjector<HtmlLibraryFragment>, Provider<HtmlLibraryFragment> {
  private Binding<edu.alrizo.discoverysedge.utils.PreferencesService> _preferencesService;
  private Binding<edu.alrizo.discoverysedge.configuration.SettingsService> _settingsService;
  private Binding<edu.alrizo.discoverysedge.analytics.TrackerServiceUtils> _trackerServiceUtils;

  public HtmlLibraryFragment$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call builds a new
    // fragment.
    super("edu.alrizo.discoverysedge.HtmlLibraryFragment", "members/edu.alrizo.discoverysedge.HtmlLibraryFragment", false, HtmlLibraryFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // HtmlLibraryFragment.class is passed as the requiring class, so a missing binding is reported
    // against this fragment.
    _preferencesService = (Binding<PreferencesService>)linker.requestBinding("edu.alrizo.discoverysedge.utils.PreferencesService", HtmlLibraryFragment.class);
    _settingsService = (Binding<SettingsService>)linker.requestBinding("edu.alrizo.discoverysedge.configuration.SettingsService", HtmlLibraryFragment.class);
    _trackerServiceUtils = (Binding<TrackerServiceUtils>)linker.requestBinding("edu.alrizo.discoverysedge.analytics.TrackerServiceUtils", HtmlLibraryFragment.class);
  }

  /**
   * Used internally to retrieve injection dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into getBindings, because the fragment is built
    // with a no-argument constructor and receives its dependencies only through fields.
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_trackerServiceUtils);
  }

  /**
   * Returns a fully-injected instance of this class.
   */
  @Override
  public HtmlLibraryFragment get() {
    // The no-argument constructor already injects itself from the application graph, so on this
    // path the fields are assigned twice.
    HtmlLibraryFragment result = new HtmlLibraryFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects members on {@code object}. This includes injectable members
   * inherited from supertypes.
   */
  @Override
  public void injectMembers(HtmlLibraryFragment object) {
    // Assigns the fragment's package-private fields directly, which works only because this
    // adapter is in the same package.
    object._preferencesService = _preferencesService.get();
    object._settingsService = _settingsService.get();
    object._trackerServiceUtils = _trackerServiceUtils.get();
  }

}
