package edu.alrizo.discoverysedge.folioview.controller;

import android.view.View;

public class FolioViewController
{
    public View getView()
    {
        return null;
    }

    public void onDestroy()
    {
    }
}
