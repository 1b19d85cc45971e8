/*
 * Builds the reading layout in code: a full-size WebView as the content, and a white list 240 dp
 * wide as the left drawer.
 */
package edu.alrizo.discoverysedge.folioview.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ListView;

/**
 * The reading view: the current article's page, and the table of contents in the left drawer.
 */
public class FolioDrawerLayout extends DrawerLayout
{
    private final WebView _page;
    private final ListView _toc;

    public FolioDrawerLayout(Context context)
    {
        super(context);
        _page = new WebView(context);
        // DrawerLayout treats a child without gravity as the main content, so the page is added
        // first and at full size.
        addView(_page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        _toc = new ListView(context);
        // Without a background, the page shows through the list while the drawer is open.
        _toc.setBackgroundColor(Color.WHITE);
        // Turns 240 dp into pixels. At density 2.0 the drawer is 480 pixels wide.
        addView(_toc, new LayoutParams((int) (240 * getResources().getDisplayMetrics().density), LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    public WebView getPage()
    {
        return _page;
    }

    public ListView getToc()
    {
        return _toc;
    }
}
