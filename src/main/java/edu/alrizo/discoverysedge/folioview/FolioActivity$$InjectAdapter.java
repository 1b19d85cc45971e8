/*
 * Dependency-injection binding that builds FolioActivity instances and fills their nineteen
 * injected fields, along with the injected members of the DpsActivity superclass. The Linker calls
 * attach first, which looks up one binding per dependency by its fully qualified class name.
 * getDependencies then reports those bindings so the graph can link them. After that, get or
 * injectMembers pull a value from each linked binding into the matching activity field. The
 * binding fields stay null until attach has run, so get and injectMembers depend on that order.
 */
package edu.alrizo.discoverysedge.folioview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.alrizo.discoverysedge.content.ContentFactory;
import edu.alrizo.discoverysedge.content.MediaPlaybackManager;
import edu.alrizo.discoverysedge.content.RendererFactory;
import edu.alrizo.discoverysedge.foliomodel.parser.FolioXmlReader;
import edu.alrizo.discoverysedge.folioview.controller.NavigationController;
import edu.alrizo.discoverysedge.folioview.controller.ViewControllerFactory;
import edu.alrizo.discoverysedge.folioview.gesture.FolioViewGestureDetector;
import edu.alrizo.discoverysedge.folioview.gesture.FolioViewGestureListener;
import edu.alrizo.discoverysedge.folioview.model.FolioViewModel;
import edu.alrizo.discoverysedge.image.BitmapFactory;
import edu.alrizo.discoverysedge.image.BitmapPool;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.library.operation.OperationFactory;
import edu.alrizo.discoverysedge.pdf.PdfManager;
import edu.alrizo.discoverysedge.persistence.PersistenceManager;
import edu.alrizo.discoverysedge.utils.DeviceUtils;
import edu.alrizo.discoverysedge.utils.DpsActivity;
import edu.alrizo.discoverysedge.utils.StorageUtils;
import edu.alrizo.discoverysedge.utils.concurrent.BackgroundExecutor;
import edu.alrizo.discoverysedge.utils.concurrent.ThreadUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link FolioActivity} objects.
 */
public final class FolioActivity$$InjectAdapter extends Binding<FolioActivity>
		implements
			MembersInjector<FolioActivity>,
			Provider<FolioActivity> {

    /**
     * Each of these fields holds the linked binding for the FolioActivity field of the same name
     * and is assigned only in attach.
     */
    private Binding<BitmapFactory> _bitmapFactory;
    private Binding<BitmapPool> _bitmapPool;
    private Binding<NavigationController> _navigationController;
    private Binding<DeviceUtils> _deviceUtils;
	private Binding<ContentFactory> _contentFactory;
	private Binding<FolioXmlReader> _folioXmlReader;
	private Binding<ViewControllerFactory> _controllerFactory;
	private Binding<LibraryModel> _libraryModel;
	private Binding<OperationFactory> _operationFactory;
	private Binding<BackgroundExecutor> _executor;
    private Binding<FolioViewModel> _viewModel;
    private Binding<RendererFactory> _rendererFactory;
    private Binding<PdfManager> _pdfManager;
    private Binding<MediaPlaybackManager> _mediaPlaybackManager;
    private Binding<PersistenceManager> _persistenceManager;
    private Binding<ThreadUtils> _threadUtils;
    private Binding<StorageUtils> _storageUtils;
    private Binding<FolioViewGestureDetector> _gestureDetector;
    private Binding<FolioViewGestureListener> _gestureListener;
    /**
     * Binding for the members of DpsActivity, so the superclass's own injected fields are filled
     * after this class's fields.
     */
    private Binding<DpsActivity> supertype;

	/** Creates a binding for field injection */
	public FolioActivity$$InjectAdapter() {
		// The first key is the class name used to provide instances, and the "members/" key is
		// used to inject fields into an existing instance. The false flag marks the binding as not
		// a singleton, so each get builds a new activity.
		super("edu.alrizo.discoverysedge.folioview.FolioActivity", "members/edu.alrizo.discoverysedge.folioview.FolioActivity", false,
				FolioActivity.class);
	}

    /** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// Each key is the fully qualified class name, and it must match the key under which a
		// module provides that type. FolioActivity.class is recorded as the object that requires
		// the binding.
		_deviceUtils = (Binding<DeviceUtils>) linker.requestBinding(
                "edu.alrizo.discoverysedge.utils.DeviceUtils", FolioActivity.class
        );
		_navigationController = (Binding<NavigationController>) linker.requestBinding(
                "edu.alrizo.discoverysedge.folioview.controller.NavigationController", FolioActivity.class
        );
		_contentFactory = (Binding<ContentFactory>) linker.requestBinding(
                "edu.alrizo.discoverysedge.content.ContentFactory", FolioActivity.class
        );
		_folioXmlReader = (Binding<FolioXmlReader>) linker
				.requestBinding("edu.alrizo.discoverysedge.foliomodel.parser.FolioXmlReader", FolioActivity.class);
		_controllerFactory = (Binding<ViewControllerFactory>) linker
				.requestBinding("edu.alrizo.discoverysedge.folioview.controller.ViewControllerFactory", FolioActivity.class);
		_libraryModel = (Binding<LibraryModel>) linker
				.requestBinding("edu.alrizo.discoverysedge.library.model.LibraryModel", FolioActivity.class);
		_operationFactory = (Binding<OperationFactory>) linker
				.requestBinding("edu.alrizo.discoverysedge.library.operation.OperationFactory", FolioActivity.class);
		_executor = (Binding<BackgroundExecutor>) linker
				.requestBinding("edu.alrizo.discoverysedge.utils.concurrent.BackgroundExecutor", FolioActivity.class);
        _viewModel = (Binding<FolioViewModel>) linker
                .requestBinding("edu.alrizo.discoverysedge.folioview.model.FolioViewModel", FolioActivity.class);
        _rendererFactory = (Binding<RendererFactory>) linker
                .requestBinding("edu.alrizo.discoverysedge.content.RendererFactory", FolioActivity.class);
        _bitmapFactory = (Binding<BitmapFactory>) linker
                .requestBinding("edu.alrizo.discoverysedge.image.BitmapFactory", FolioActivity.class);
        _bitmapPool = (Binding<BitmapPool>) linker
                .requestBinding("edu.alrizo.discoverysedge.image.BitmapPool", FolioActivity.class);
        _pdfManager = (Binding<PdfManager>) linker
                .requestBinding("edu.alrizo.discoverysedge.pdf.PdfManager", FolioActivity.class);
        _mediaPlaybackManager = (Binding<MediaPlaybackManager>) linker
                .requestBinding("edu.alrizo.discoverysedge.content.MediaPlaybackManager", FolioActivity.class);
        _persistenceManager = (Binding<PersistenceManager>) linker.
                requestBinding("edu.alrizo.discoverysedge.persistence.PersistenceManager", FolioActivity.class);
        _threadUtils = (Binding<ThreadUtils>) linker.
                requestBinding("edu.alrizo.discoverysedge.utils.concurrent.ThreadUtils", FolioActivity.class);
        _storageUtils = (Binding<StorageUtils>) linker.
                requestBinding("edu.alrizo.discoverysedge.utils.StorageUtils", FolioActivity.class);
        _gestureDetector = (Binding<FolioViewGestureDetector>) linker.
                requestBinding("edu.alrizo.discoverysedge.folioview.gesture.FolioViewGestureDetector", FolioActivity.class);
        _gestureListener = (Binding<FolioViewGestureListener>) linker.
                requestBinding("edu.alrizo.discoverysedge.folioview.gesture.FolioViewGestureListener", FolioActivity.class);
		// The supertype is requested under its "members/" key because only DpsActivity's fields
		// are injected into this object, never a separate DpsActivity instance.
		supertype = (Binding<DpsActivity>) linker.requestBinding("members/edu.alrizo.discoverysedge.utils.DpsActivity",
				FolioActivity.class, false, true);
	}

    /** {@inheritDoc} */
	@Override
	public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> members) {
        // Every dependency goes into the members set and none into the injectable set, because all
        // of them are field injections rather than constructor parameters.
        members.add(_deviceUtils);
        members.add(_navigationController);
        members.add(_contentFactory);
		members.add(_folioXmlReader);
		members.add(_controllerFactory);
		members.add(_libraryModel);
		members.add(_operationFactory);
		members.add(_executor);
        members.add(_viewModel);
        members.add(_rendererFactory);
        members.add(_bitmapFactory);
        members.add(_bitmapPool);
        members.add(_pdfManager);
        members.add(_mediaPlaybackManager);
        members.add(_persistenceManager);
        members.add(_threadUtils);
        members.add(_storageUtils);
        members.add(_gestureDetector);
        members.add(_gestureListener);
		// Including the supertype binding lets the linker resolve the superclass injections
		// together with this class's own fields.
		members.add(supertype);
	}

	@Override
	public FolioActivity get() {
		// The activity is built with its no-argument constructor, and its fields are then filled
		// through the same path used for existing instances.
		FolioActivity result = new FolioActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(FolioActivity object) {
        // Each get returns the value of a binding linked in attach, and each value is written
        // directly into the activity's package-visible field.
        object._deviceUtils = _deviceUtils.get();
        object._navigationController = _navigationController.get();
        object._contentFactory = _contentFactory.get();
		object._folioXmlReader = _folioXmlReader.get();
		object._controllerFactory = _controllerFactory.get();
		object._libraryModel = _libraryModel.get();
		object._operationFactory = _operationFactory.get();
		object._executor = _executor.get();
        object._viewModel = _viewModel.get();
        object._rendererFactory = _rendererFactory.get();
        object._bitmapFactory = _bitmapFactory.get();
        object._bitmapPool = _bitmapPool.get();
        object._pdfManager = _pdfManager.get();
        object._mediaPlaybackManager = _mediaPlaybackManager.get();
        object._persistenceManager = _persistenceManager.get();
        object._threadUtils = _threadUtils.get();
        object._storageUtils = _storageUtils.get();
        object._gestureDetector = _gestureDetector.get();
        object._gestureListener = _gestureListener.get();
		// The supertype is injected last, so DpsActivity's fields are set after all of
		// FolioActivity's own fields.
		supertype.injectMembers(object);
	}
}
