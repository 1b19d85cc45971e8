/*
 * Provides the Dagger root module for the application graph. Each class in the injects list can
 * have its @Inject fields filled from this graph. The three staticInjections classes are
 * registered to have their static fields injected. Any binding that needs a Context gets the
 * MainApplication passed to the constructor, so the graph can only be built once that instance
 * exists.
 */
package edu.alrizo.discoverysedge;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import edu.alrizo.discoverysedge.auth.AuthenticationFragment;
import edu.alrizo.discoverysedge.folioview.FolioActivity;
import edu.alrizo.discoverysedge.jsapi.LibraryApiMediator;
import edu.alrizo.discoverysedge.jsapi.ReadingApiMediator;
import edu.alrizo.discoverysedge.library.model.LibraryViewModel;
import edu.alrizo.discoverysedge.library.operation.ArticleParse;
import edu.alrizo.discoverysedge.library.operation.FolioParse;
import edu.alrizo.discoverysedge.library.operation.LibraryUpdate;
import edu.alrizo.discoverysedge.library.operation.SignIn;
import edu.alrizo.discoverysedge.library.operation.SignOut;
import edu.alrizo.discoverysedge.library.operation.Subscribe;
import edu.alrizo.discoverysedge.model.ContentImpl;
import edu.alrizo.discoverysedge.model.Folio;
import edu.alrizo.discoverysedge.model.Subscription;
import edu.alrizo.discoverysedge.persistence.UpgradeHelper;

/**
 * The application's object graph: what is injected or taken from it, and the application context.
 */
@Module(
    injects = {
        HtmlLibraryFragment.class,
        NativeLibraryFragment.class,
        AuthenticationFragment.class,
        LibraryActivity.class,
        FolioActivity.class,
        LibraryApiMediator.class,
        ReadingApiMediator.class,
        LibraryViewModel.class,
        UpgradeHelper.class,
        LibraryUpdate.class,
        SignIn.class,
        SignOut.class,
        Subscribe.class,
        FolioParse.class,
        ArticleParse.class
    },
    staticInjections = {
        ContentImpl.class,
        Folio.class,
        Subscription.class
    }
)
public class ApplicationModule
{
    // Kept for the life of the module; it is the only value this module supplies itself.
    private final MainApplication _application;

    public ApplicationModule(MainApplication application)
    {
        _application = application;
    }

    // Every injected Context from this module is the application itself rather than an activity,
    // so an injected singleton that keeps it does not keep a screen.
    @Provides
    Context provideContext()
    {
        return _application;
    }
}
