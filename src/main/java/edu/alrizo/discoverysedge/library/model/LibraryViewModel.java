/*
 * Keeps a filtered, sorted list of folios for the library screen and signals when that list
 * changes. A handler on the library model watches for a new state-changing operation; for a
 * library update or sign-out it waits once for the work to finish. If that operation succeeded,
 * the list is rebuilt on the background executor. The rebuild filters by entitlement and by the
 * current text constraint, sorts with _folioComparator, and dispatches _changedSignal only when
 * the result differs from the previous list.
 */
package edu.alrizo.discoverysedge.library.model;

import com.google.common.base.Strings;

import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.configuration.SettingsService;
import edu.alrizo.discoverysedge.library.operation.FolioArchive;
import edu.alrizo.discoverysedge.library.operation.FolioDownload;
import edu.alrizo.discoverysedge.library.operation.FolioDownloadProgress;
import edu.alrizo.discoverysedge.library.operation.LibraryUpdate;
import edu.alrizo.discoverysedge.library.operation.Operation;
import edu.alrizo.discoverysedge.library.operation.OperationManager;
import edu.alrizo.discoverysedge.library.operation.SignOut;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.PropertyChange;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.signal.SignalFactory;
import edu.alrizo.discoverysedge.utils.RenditionUtils;
import edu.alrizo.discoverysedge.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LibraryViewModel {

    @Inject
    LibraryModel    _libraryModel;

    @Inject
    BackgroundExecutor _executor;

    @Inject
    RenditionUtils _renditionUtils;

    @Inject
    SettingsService _settingsService;

    @Inject
    OperationManager _operationManager;

    /**
     * Dispatched with a null payload each time _displayableFolios is replaced with a list that
     * differs from the old one.
     */
    private final SignalFactory.SignalImpl<Void>                    _changedSignal;

    /**
     * Stays null until the first updateDisplayableFolios run, so getDisplayableFolios can return
     * null before that.
     */
    private List<Folio> _displayableFolios = null;
    private String                                                  _filterConstraint = null;

    /**
     * Reacts only to the "currentStateChangingOperation" property. A null operation fails both
     * instanceof tests and is ignored, and addOnce makes the done handler fire at most once per
     * operation.
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
            for (PropertyChange<LibraryModel> change : changes) {
                if (change.getPropertyName().equals("currentStateChangingOperation")) {
                    Operation operation = _libraryModel.getCurrentStateChangingOperation();
                    if (operation instanceof LibraryUpdate || operation instanceof SignOut) {
                        operation.getWorkDoneSignal().addOnce(_updateDoneHandler);
                    }
                }
            }
        }
    };

    /**
     * Rebuilds the list only when the operation finished without a throwable; a failed update or
     * sign-out leaves the current list in place.
     */
    private final Signal.Handler<Operation<Void>> _updateDoneHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> operation) {
            if (operation.getThrowable() == null) {
                updateDisplayableFoliosAsync();
            }
        }
    };

    private final Signal.Handler<Operation<FolioDownloadProgress>> _folioDownloadDoneHandler = new Signal.Handler<Operation<FolioDownloadProgress>>() {
        @Override
        public void onDispatch(Operation<FolioDownloadProgress> operation) {

        }
    };

    private final Signal.Handler<Operation<Void>> _folioArchiveDoneHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> operation) {

        }
    };
    /**
     * Looks only at the first operation in each dispatched list. It hooks the matching handler to
     * the removed signal of a download or an archive.
     */
    private final Signal.Handler<List<Operation<?>>>                _operationAddedHandler = new Signal.Handler<List<Operation<?>>>() {
        @Override
        public void onDispatch(List<Operation<?>> operations) {
            Operation<?> o = operations.get(0);
            if (o != null) {
                if (o instanceof FolioDownload) {
                    ((FolioDownload) o).getRemovedSignal().add(_folioDownloadDoneHandler);
                } else if (o instanceof FolioArchive) {
                    ((FolioArchive) o).getRemovedSignal().add(_folioArchiveDoneHandler);
                }
            }
        }
    };

    /**
     * Orders folios newest date first, then by magazine title, then by folio number (both
     * case-insensitive), then stage folios before others. A null date, title or number sorts
     * before a non-null one.
     */
    public final Comparator<Folio> _folioComparator = new Comparator<Folio>() {
        public int compare(Folio f1, Folio f2) {
            Date d1 = f1.getDate();
            Date d2 = f2.getDate();
            int cmp;
            if (d1 == null && d2 == null) {
                cmp = 0;
            } else if (d1 == null) {
                cmp = -1;
            } else if (d2 == null) {
                cmp = 1;
            } else {
                // Negated to give descending order: if d1 is later than d2, compareTo is positive,
                // cmp becomes negative and f1 comes first.
                cmp = -d1.compareTo(d2);
            }
            if (cmp == 0) {
                String t1 = f1.getMagazineTitle();
                String t2 = f2.getMagazineTitle();
                if (t1 == null && t2 == null) {
                    cmp = 0;
                } else if (t1 == null) {
                    cmp = -1;
                } else if (t2 == null) {
                    cmp = 1;
                } else {
                    cmp = t1.compareToIgnoreCase(t2);
                }
            }
            if (cmp == 0) {
                String n1 = f1.getFolioNumber();
                String n2 = f2.getFolioNumber();
                if (n1 == null && n2 == null) {
                    cmp = 0;
                } else if (n1 == null) {
                    cmp = -1;
                } else if (n2 == null) {
                    cmp = 1;
                } else {
                    cmp = n1.compareToIgnoreCase(n2);
                }
            }
            if (cmp == 0) {
                Boolean s1 = f1.isStage();
                Boolean s2 = f2.isStage();
                // Arguments are reversed so that true sorts first. With s1 true and s2 false,
                // false.compareTo(true) is -1, so f1 is placed first.
                cmp = s2.compareTo(s1);
            }
            return cmp;
        }
    };

    @Inject
    public LibraryViewModel(SignalFactory sf, LibraryModel libraryModel) {
        // Injects the fields inside the constructor so that _operationManager is set before the
        // next line uses it; the adapter's own field injection only happens after the constructor
        // returns.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _operationManager.getCurrentOperations().getAddSignal().add(_operationAddedHandler);
        _changedSignal = sf.createSignal();
        // Subscribes to the LibraryModel passed in, not to the _libraryModel field.
        libraryModel.getChangedSignal().add(_changeHandler);
    }

    public SignalFactory.SignalImpl<Void> getChangedSignal() {
        return _changedSignal;
    }

    /**
     * Runs the rebuild on the background executor, so _changedSignal is dispatched from that
     * executor's thread rather than the caller's.
     */
    public void updateDisplayableFoliosAsync() {
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                updateDisplayableFolios();
            }
        });
    }

    /**
     * Copies the model's folios and removes those that fail the entitlement and constraint tests.
     * It then sorts the rest and publishes them only if they changed.
     */
    public void updateDisplayableFolios() {
        @SuppressWarnings("all")
        CharSequence constraint = getFilterConstraint();

        List<Folio> folios = new ArrayList<>(_libraryModel.getFolios().values());

        // Exclude all non-gettables from list
        Iterator<Folio> iter = folios.iterator();
        while(iter.hasNext()) {
            Folio folio = iter.next();
            // With this settings flag on, a folio stays only if it is free or viewable and also
            // matches the constraint.
            if (_settingsService.isAdobeContentViewer()) {
                if (folio.isFree() || folio.isViewable()) {
                    if (!folioMatchesConstraint(folio, constraint)) {
                        iter.remove();
                    }
                } else {
                    iter.remove();
                }
            } else {
                // Otherwise a folio stays if it matches the constraint and meets any one of these:
                // viewable, has a pending state-changing operation, free, or has a non-empty
                // entitlement type or price.
                if ((folio.isViewable() || (folio.getCurrentStateChangingOperation() != null)
                        || folio.isFree() || !Strings.isNullOrEmpty(folio.getEntitlementType())
                        || !Strings.isNullOrEmpty(folio.getPrice()))
                        && folioMatchesConstraint(folio, constraint)) {
                    continue;
                } else {
                    iter.remove();
                }
            }
        }

        Collections.sort(folios, _folioComparator);

        // List.equals compares element by element with Folio.equals. A null previous list never
        // equals the new one, so the first run always publishes and signals.
        if (!folios.equals(_displayableFolios)) {
            _displayableFolios = folios;
            _changedSignal.dispatch(null);
        }
    }

    public List<Folio> getDisplayableFolios() {
         return _displayableFolios;
    }

    /**
     * A null or empty constraint matches every folio. Otherwise the test is a case-insensitive
     * substring match against title, folio number, then product id; for example "spr" matches the
     * title "Spring Issue".
     */
    private boolean folioMatchesConstraint(Folio f, CharSequence constraint) {
        boolean result = true;
        if (constraint != null && constraint.length() != 0) {
            constraint = constraint.toString().toUpperCase();
            result = false;
            if (f.getMagazineTitle() != null && f.getMagazineTitle().toUpperCase().contains(constraint)) {
                result = true;
            } else if (f.getFolioNumber() != null && f.getFolioNumber().toUpperCase().contains(constraint)) {
                result = true;
            } else if (f.getProductId() != null && f.getProductId().toUpperCase().contains(constraint)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Synchronized with the getter so that the background rebuild reads the constraint most
     * recently set from another thread.
     */
    public synchronized void setFilterConstraint(String constraint) {
        this._filterConstraint = constraint;
    }

    public synchronized String getFilterConstraint() {
        return this._filterConstraint;
    }
}
