package edu.alrizo.discoverysedge.folioview.controller;

import android.app.Activity;

import edu.alrizo.discoverysedge.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ViewControllerFactory
{
    @Inject
    public ViewControllerFactory()
    {
    }

    public HudViewController createHudViewController(Activity activity, Folio folio)
    {
        return new HudViewController();
    }

    public FolioViewController createFolioController(Folio folio, Activity activity)
    {
        return new FolioViewController();
    }
}
