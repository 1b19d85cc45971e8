/*
 * Keeps a drawer view in step with one folio: the page pane shows the content page of the article
 * at the folio's focus index, and the drawer lists every article by title. The constructor builds
 * the view, subscribes one shared handler to each article's changed signal and to both navigation
 * signals, then draws once. Any of those signals re-runs refresh on the UI thread. A tap in the
 * list sends an article index to the navigation controller, and its signal brings the change back
 * here. onDestroy must be called to drop the subscriptions.
 */
package edu.alrizo.discoverysedge.folioview.controller;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import edu.alrizo.discoverysedge.folioview.view.FolioDrawerLayout;
import edu.alrizo.discoverysedge.jsapi.ReadingApiMediator;
import edu.alrizo.discoverysedge.model.Article;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.signal.Signal;
import edu.alrizo.discoverysedge.utils.concurrent.ThreadUtils;

import java.io.File;

/**
 * Shows the page of the article at the folio's reading position, and the article titles in the
 * table of contents, where a tap moves to that article. Both follow the moves and the article
 * parses.
 */
public class FolioViewController
{
    private final Folio _folio;
    private final NavigationController _navigationController;
    private final ThreadUtils _threadUtils;
    private final FolioDrawerLayout _view;
    /**
     * Holds the article titles in the same order as the folio's article list, so a row position is
     * also an article index.
     */
    private final ArrayAdapter<String> _toc;
    /**
     * URL of the page last loaded, so a refresh that finds the same page does not reload it.
     */
    private String _pageUrl;

    private final Runnable _refresh = new Runnable()
    {
        @Override
        public void run()
        {
            refresh();
        }
    };

    /**
     * The same handler instance serves every subscription, so onDestroy can remove it from each
     * signal it was added to.
     */
    private final Signal.Handler<Object> _changedHandler = new Signal.Handler<Object>()
    {
        @Override
        public void onDispatch(Object data)
        {
            // Signals may dispatch on any thread, but refresh changes the adapter and the WebView,
            // so it is sent to the UI thread.
            _threadUtils.runOnUiThread(_refresh);
        }
    };

    FolioViewController(Folio folio, final Activity activity, NavigationController navigationController, ThreadUtils threadUtils)
    {
        _folio = folio;
        _navigationController = navigationController;
        _threadUtils = threadUtils;
        _view = new FolioDrawerLayout(activity);

        WebView page = _view.getPage();
        page.getSettings().setJavaScriptEnabled(true);
        // The mediator is reachable from the page's JavaScript under this global name.
        page.addJavascriptInterface(new ReadingApiMediator(page), "jsApiMediator");
        // Taps on the page reach the activity's gesture detector; the page still scrolls.
        page.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                activity.onTouchEvent(event);
                return false;
            }
        });

        _toc = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        _view.getToc().setAdapter(_toc);
        _view.getToc().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                _view.closeDrawer(Gravity.LEFT);
                // The position equals the article index because refresh adds one row per article,
                // in list order.
                _navigationController.goToArticle(position);
            }
        });

        for (Article article : folio.getArticles())
        {
            article.getChangedSignal().add(_changedHandler);
        }
        _navigationController.getNewPositionSavedSignal().add(_changedHandler);
        _navigationController.getNavigatedBackSignal().add(_changedHandler);
        // Draws once now, because no signal fires until something changes.
        refresh();
    }

    public FolioDrawerLayout getView()
    {
        return _view;
    }

    /**
     * Without this, the signals keep the handler and go on refreshing a view that is gone.
     */
    public void onDestroy()
    {
        for (Article article : _folio.getArticles())
        {
            article.getChangedSignal().remove(_changedHandler);
        }
        _navigationController.getNewPositionSavedSignal().remove(_changedHandler);
        _navigationController.getNavigatedBackSignal().remove(_changedHandler);
    }

    private void refresh()
    {
        // The list is rebuilt whole on each refresh, so a title that arrives from a parse replaces
        // the article's id in its row.
        _toc.clear();
        for (Article article : _folio.getArticles())
        {
            // An article has no title until it is parsed.
            _toc.add(article.getTitle() != null ? article.getTitle() : article.getId());
        }
        File page = _folio.getArticles().get(_folio.getScrollPosition().getFocusIndex()).getContentPage();
        String url = page == null ? null : Uri.fromFile(page).toString();
        // A null page, an article not yet parsed, keeps the page already shown. An equal URL is
        // skipped. For example, when another article's title arrives, the focused page stays
        // loaded and does not reload.
        if (url != null && !url.equals(_pageUrl))
        {
            _pageUrl = url;
            _view.getPage().loadUrl(url);
        }
    }
}
