package com.symevan.tonanapps;

import android.app.Application;
import android.content.Context;

/**
 * The app's application: keeps its context for the parts that have none of their own.
 */

public class AndromoApplication extends Application {

    /**
     * This is null until onCreate runs, so anything that calls getAppContext earlier gets null.
     */
    private static Context appContext;

    /**
     * Returns the application's context.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

}
