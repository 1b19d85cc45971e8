/*
 * Dagger binding that creates and fills in the singleton LibraryViewModel. attach() looks up seven
 * bindings by key through the Linker, and it has to run before get() or injectMembers(), because
 * those fields stay null until then. getDependencies() lists two of them as constructor inputs and
 * five as field injections. get() calls the two-argument constructor and then assigns the five
 * injected fields.
 */
package edu.alrizo.discoverysedge.library.model;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.library.operation.OperationManager;
import edu.alrizo.discoverysedge.signal.SignalFactory;
import edu.alrizo.discoverysedge.utils.RenditionUtils;
import edu.alrizo.discoverysedge.utils.concurrent.BackgroundExecutor;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link edu.alrizo.discoverysedge.library.model.LibraryViewModel}.
 * 
 */
public final class LibraryViewModel$$InjectAdapter extends Binding<LibraryViewModel> implements MembersInjector<LibraryViewModel>, Provider<LibraryViewModel> {
	private Binding<LibraryModel> libraryModelParamBinding;
	private Binding<SignalFactory> signalFactoryBinding;
	private Binding<LibraryModel> libraryModelFieldBinding;
	private Binding<BackgroundExecutor> executorBinding;
	private Binding<RenditionUtils> renditionUtilsBinding;
	private Binding<SettingsService> settingsServiceBinding;
	private Binding<OperationManager> operationManagerBinding;

	public LibraryViewModel$$InjectAdapter() {
		// The provide key lets callers ask for the type, the "members/" key lets them inject
		// fields only, and true marks the binding as singleton, matching @Singleton on the class.
		super("edu.alrizo.discoverysedge.library.model.LibraryViewModel", "members/edu.alrizo.discoverysedge.library.model.LibraryViewModel", true, LibraryViewModel.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		signalFactoryBinding = (Binding<SignalFactory>)linker.requestBinding("edu.alrizo.discoverysedge.signal.SignalFactory", LibraryViewModel.class);
		// LibraryModel is requested twice under the same key: once for the constructor parameter
		// and once for the _libraryModel field.
		libraryModelParamBinding = (Binding<LibraryModel>)linker.requestBinding("edu.alrizo.discoverysedge.library.model.LibraryModel", LibraryViewModel.class);
		libraryModelFieldBinding = (Binding<LibraryModel>)linker.requestBinding("edu.alrizo.discoverysedge.library.model.LibraryModel", LibraryViewModel.class);
		executorBinding = (Binding<BackgroundExecutor>)linker.requestBinding("edu.alrizo.discoverysedge.utils.concurrent.BackgroundExecutor", LibraryViewModel.class);
		renditionUtilsBinding = (Binding<RenditionUtils>)linker.requestBinding("edu.alrizo.discoverysedge.utils.RenditionUtils", LibraryViewModel.class);
		settingsServiceBinding = (Binding<SettingsService>)linker.requestBinding("edu.alrizo.discoverysedge.configuration.SettingsService", LibraryViewModel.class);
		operationManagerBinding = (Binding<OperationManager>)linker.requestBinding("edu.alrizo.discoverysedge.library.operation.OperationManager", LibraryViewModel.class);
	}

	/**
	 * Constructor inputs go into getBindings and field targets into injectMembersBindings, so the
	 * graph can tell the two kinds of dependency apart.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		getBindings.add(signalFactoryBinding);
		getBindings.add(libraryModelParamBinding);
		injectMembersBindings.add(libraryModelFieldBinding);
		injectMembersBindings.add(executorBinding);
		injectMembersBindings.add(renditionUtilsBinding);
		injectMembersBindings.add(settingsServiceBinding);
		injectMembersBindings.add(operationManagerBinding);
	}

	@Override
	public LibraryViewModel get() {
		// The constructor already injects itself through the application graph, so the five fields
		// are assigned a second time here, after it returns.
		LibraryViewModel result = new LibraryViewModel(signalFactoryBinding.get(), libraryModelParamBinding.get());
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(LibraryViewModel object) {
		object._libraryModel = libraryModelFieldBinding.get();
		object._executor = executorBinding.get();
		object._renditionUtils = renditionUtilsBinding.get();
		object._settingsService = settingsServiceBinding.get();
		object._operationManager = operationManagerBinding.get();
	}
}
