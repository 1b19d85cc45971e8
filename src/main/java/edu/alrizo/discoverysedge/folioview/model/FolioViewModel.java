/*
 * Holds the folio being read and the device orientation. Setting a different folio fires a signal
 * that carries the old folio and the new one. The orientation is stored without a signal. The
 * orientation to request comes from the current folio.
 */
package edu.alrizo.discoverysedge.folioview.model;

import edu.alrizo.discoverysedge.foliomodel.SupportedOrientations;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.Orientation;
import edu.alrizo.discoverysedge.signal.ChangeSignalMessage;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewModel
{
    /**
     * Listeners receive both the previous folio and the new one.
     */
    private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
    private Folio _currentFolio;
    private Orientation _currentOrientation;

    @Inject
    public FolioViewModel(SignalFactory signalFactory)
    {
        _currentFolioChangedSignal = signalFactory.createSignal();
    }

    public Folio getCurrentFolio()
    {
        return _currentFolio;
    }

    public void setCurrentFolio(Folio folio)
    {
        Folio old = _currentFolio;
        _currentFolio = folio;
        // Compares references, so setting the same folio again fires nothing. Setting null after a
        // folio fires a change to null.
        if (old != folio)
        {
            _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(old, folio));
        }
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal()
    {
        return _currentFolioChangedSignal;
    }

    public Orientation getCurrentOrientation()
    {
        return _currentOrientation;
    }

    public void setCurrentOrientation(Orientation orientation)
    {
        _currentOrientation = orientation;
    }

    /**
     * Needs a current folio; the folio's own value is returned.
     */
    public SupportedOrientations getOrientationToRequest()
    {
        return _currentFolio.getOrientation();
    }
}
