/*
 * Application subclass that builds the Dagger object graph at startup. It also holds process-wide
 * statics: the application instance, its context and the activity last passed to
 * setCurrentActivity. onCreate sets the statics before calling init. init creates the graph from
 * getModules, injects static fields and runs the viewer upgrade, all before super.onCreate runs.
 */
package edu.alrizo.discoverysedge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;
import edu.alrizo.discoverysedge.persistence.UpgradeHelper;
import edu.alrizo.discoverysedge.utils.Version;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application
{
	private static MainApplication _application;
    private static Context _context;
    private ObjectGraph _graph;
    private static Activity _currentActivity;

    public static final Version VIEWER_VERSION = new Version(32, 5, 6);
    public static final Version MINIMUM_PARSEABLE_FORMAT_VERSION = new Version(1, 7); // Minimum format version we need to be able to parse

	@Override
    public void onCreate()
    {
        // The statics are set first, so code reached from init can already call getApplication or
        // getAppContext.
        MainApplication._context = getApplicationContext();
    	MainApplication._application = this;
        this.init();
        super.onCreate();
    }
	
    protected void init()
    {
        this._graph = ObjectGraph.create(this.getModules().toArray());
        // Fills the static @Inject fields of the classes that the modules list for static
        // injection.
        this._graph.injectStatics();
        this.getApplicationGraph().get(UpgradeHelper.class).upgradeViewer();
    }

    /**
     * Overridable so a subclass can supply other modules; by default the list holds one
     * ApplicationModule built with this application.
     */
    protected List<Object> getModules()
    {
        return Arrays.asList(new ApplicationModule(this));
    }
    
    public static Context getAppContext()
    {
        return MainApplication._context;
    }

	public static Activity getCurrentActivity()
	{
		return MainApplication._currentActivity;
	}

	public static void setCurrentActivity(Activity currentActivity)
	{
		DpsLog.d(DpsLogCategory.ACTIVITY, "MainApplication.setCurrentActivity(): %s", currentActivity);
		_currentActivity = currentActivity;
	}

	public static MainApplication getApplication()
	{
		return _application;
	}

    public static String getResourceString(int resId)
    {
        // Relies on onCreate having set the context; called before that, getAppContext returns
        // null and this line throws NullPointerException.
        return MainApplication.getAppContext().getResources().getString(resId);
    }

    public ObjectGraph getApplicationGraph()
    {
        return this._graph;
    }
}
