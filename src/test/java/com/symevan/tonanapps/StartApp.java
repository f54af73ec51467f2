package com.symevan.tonanapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's host on these machines: starts the activity that the manifest marks as the launcher
 * under Robolectric and prints what its screen shows. Run by the README's start command only.
 */

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest marks no launcher activity; the next line then throws
        // NullPointerException.
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by the name the manifest gives, so renaming the launcher needs no
        // change here.
        final Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        final RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recycler);
        // Throws NullPointerException if the launcher's layout has no recycler or the recycler has
        // no adapter.
        System.out.println(screen.getTitle() + ": " + grid.getAdapter().getItemCount() + " thumbnails");
    }

}
