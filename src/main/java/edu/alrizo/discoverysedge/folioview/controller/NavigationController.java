/*
 * Tracks reading positions in the current folio as a stack. goToArticle pushes the position it
 * leaves, sets a new one and fires the position-saved signal. goToLastSavedPosition pops the most
 * recent position and fires the navigated-back signal. setCurrentFolio must come before any move,
 * and it empties the stack. gotoLibrary leaves the reading activity.
 */
package edu.alrizo.discoverysedge.folioview.controller;

import android.app.Activity;
import android.content.Intent;

import edu.alrizo.discoverysedge.LibraryActivity;
import edu.alrizo.discoverysedge.MainApplication;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.ScrollPosition;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.signal.SignalFactory;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves the reader through the current folio. A move saves the position it leaves; going back
 * returns to the last saved one.
 */
@Singleton
public class NavigationController
{
    private final SignalFactory.SignalImpl<Void> _newPositionSavedSignal;
    private final SignalFactory.SignalImpl<Void> _navigatedBackSignal;
    /**
     * Positions left behind, most recent first.
     */
    private final Deque<ScrollPosition> _savedPositions = new ArrayDeque<ScrollPosition>();
    private Folio _folio;

    @Inject
    public NavigationController(SignalFactory signalFactory)
    {
        _newPositionSavedSignal = signalFactory.createSignal();
        _navigatedBackSignal = signalFactory.createSignal();
    }

    public void setCurrentFolio(Folio folio)
    {
        _folio = folio;
        // Saved positions belong to the previous folio, so they are dropped.
        _savedPositions.clear();
    }

    public Signal<Void> getNewPositionSavedSignal()
    {
        return _newPositionSavedSignal;
    }

    public Signal<Void> getNavigatedBackSignal()
    {
        return _navigatedBackSignal;
    }

    /**
     * For example, at article 0, goToArticle(3) saves position 0 and moves to 3; a later
     * goToLastSavedPosition returns to 0 and leaves the stack empty.
     */
    public void goToArticle(int index)
    {
        _savedPositions.push(_folio.getScrollPosition());
        _folio.setScrollPosition(new ScrollPosition(index));
        _newPositionSavedSignal.dispatch(null);
    }

    public boolean canGoToPreviousReadingPosition()
    {
        return !_savedPositions.isEmpty();
    }

    public void goToLastSavedPosition()
    {
        // With nothing saved, going back changes nothing and fires no signal.
        if (!_savedPositions.isEmpty())
        {
            _folio.setScrollPosition(_savedPositions.pop());
            _navigatedBackSignal.dispatch(null);
        }
    }

    /**
     * Returns to the library, below or in place of the current activity.
     */
    public void gotoLibrary()
    {
        Activity activity = MainApplication.getCurrentActivity();
        // CLEAR_TOP with SINGLE_TOP reuses a library activity already in the task and finishes the
        // activities above it; otherwise a new one starts.
        activity.startActivity(new Intent(activity, LibraryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        activity.finish();
    }
}
