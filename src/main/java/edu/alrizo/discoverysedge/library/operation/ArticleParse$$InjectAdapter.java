/*
 * Dagger members-only binding for ArticleParse. Its provide key is null, so it never constructs
 * the operation; callers create ArticleParse with its own arguments and then inject it. attach()
 * resolves five service bindings plus the members binding of the Operation superclass.
 * injectMembers() then fills the subclass fields and passes the object to the superclass binding.
 */
package edu.alrizo.discoverysedge.library.operation;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.alrizo.discoverysedge.foliomodel.parser.FolioXmlReader;
import edu.alrizo.discoverysedge.logging.LoggingService;
import edu.alrizo.discoverysedge.persistence.PersistenceManager;
import edu.alrizo.discoverysedge.utils.FileUtils;
import edu.alrizo.discoverysedge.utils.factories.StreamFactory;

import java.util.Set;

/**
 * A binding for {@link edu.alrizo.discoverysedge.library.operation.ArticleParse}.
 * 
 */
public final class ArticleParse$$InjectAdapter extends Binding<ArticleParse> implements MembersInjector<ArticleParse> {
	private Binding<FolioXmlReader> _folioXmlReader;
	private Binding<StreamFactory> _streamFactory;
	private Binding<FileUtils> _fileUtils;
	private Binding<PersistenceManager> _persistenceManager;
	private Binding<LoggingService> _loggingService;
	private Binding<Operation> supertype;

	public ArticleParse$$InjectAdapter() {
		// The null provide key means no provider is registered for the type, and false means the
		// binding is not a singleton.
		super(null, "members/edu.alrizo.discoverysedge.library.operation.ArticleParse", false, ArticleParse.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		_folioXmlReader = (Binding<FolioXmlReader>)linker.requestBinding("edu.alrizo.discoverysedge.foliomodel.parser.FolioXmlReader", ArticleParse.class);
		_streamFactory = (Binding<StreamFactory>)linker.requestBinding("edu.alrizo.discoverysedge.utils.factories.StreamFactory", ArticleParse.class);
		_fileUtils = (Binding<FileUtils>)linker.requestBinding("edu.alrizo.discoverysedge.utils.FileUtils", ArticleParse.class);
		_persistenceManager = (Binding<PersistenceManager>)linker.requestBinding("edu.alrizo.discoverysedge.persistence.PersistenceManager", ArticleParse.class);
		_loggingService = (Binding<LoggingService>)linker.requestBinding("edu.alrizo.discoverysedge.logging.LoggingService", ArticleParse.class);
		// Requests the "members/" key of Operation, so this binding receives the superclass field
		// injector rather than a provider of Operation instances.
		supertype = (Binding<Operation>)linker.requestBinding("members/edu.alrizo.discoverysedge.library.operation.Operation", ArticleParse.class, false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(_folioXmlReader);
		injectMembersBindings.add(_streamFactory);
		injectMembersBindings.add(_fileUtils);
		injectMembersBindings.add(_persistenceManager);
		injectMembersBindings.add(_loggingService);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(ArticleParse object) {
		object._folioXmlReader = _folioXmlReader.get();
		object._streamFactory = _streamFactory.get();
		object._fileUtils = _fileUtils.get();
		object._persistenceManager = _persistenceManager.get();
		object._loggingService = _loggingService.get();
		// Fields declared in Operation are injected last, after ArticleParse's own fields.
		supertype.injectMembers(object);
	}
}
