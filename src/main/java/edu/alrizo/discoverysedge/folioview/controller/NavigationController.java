package edu.alrizo.discoverysedge.folioview.controller;

import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NavigationController
{
    private final SignalFactory.SignalImpl<Void> _newPositionSavedSignal;
    private final SignalFactory.SignalImpl<Void> _navigatedBackSignal;

    @Inject
    public NavigationController(SignalFactory signalFactory)
    {
        _newPositionSavedSignal = signalFactory.createSignal();
        _navigatedBackSignal = signalFactory.createSignal();
    }

    public void setCurrentFolio(Folio folio)
    {
    }

    public Signal<Void> getNewPositionSavedSignal()
    {
        return _newPositionSavedSignal;
    }

    public Signal<Void> getNavigatedBackSignal()
    {
        return _navigatedBackSignal;
    }

    public boolean canGoToPreviousReadingPosition()
    {
        return false;
    }

    public void goToLastSavedPosition()
    {
    }

    public void gotoLibrary()
    {
    }
}
