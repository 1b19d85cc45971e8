/*
 * Creates the two folio view controllers and passes them the shared navigation controller and
 * thread utilities, so that callers supply only the activity and the folio.
 */
package edu.alrizo.discoverysedge.folioview.controller;

import android.app.Activity;

import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ViewControllerFactory
{
    private final NavigationController _navigationController;
    private final ThreadUtils _threadUtils;

    @Inject
    public ViewControllerFactory(NavigationController navigationController, ThreadUtils threadUtils)
    {
        _navigationController = navigationController;
        _threadUtils = threadUtils;
    }

    public HudViewController createHudViewController(Activity activity, Folio folio)
    {
        return new HudViewController(activity, folio, _threadUtils);
    }

    public FolioViewController createFolioController(Folio folio, Activity activity)
    {
        // The factory takes the folio first and the activity second, in the same order as the
        // constructor.
        return new FolioViewController(folio, activity, _navigationController, _threadUtils);
    }
}
