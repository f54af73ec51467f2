package com.symevan.tonanapps;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's screens: sets the screen's layout and its toolbar.
 */

public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether a screen has a screen above it to go up to.
     */
    public static class NavigationHelper {

        /**
         * Whether the activity names a parent screen other than itself, for the toolbar of the
         * given style.
         */
        public boolean canNavigateUp(final AndromoActivity activity, final String toolbarStyle) {
            // The toolbar style is not read. An empty parent list gives false, and so does a list
            // that names only this screen's own class.
            for (final String className : activity.getParentClassNamesArray()) {
                if (!className.equals(activity.getClass().getName())) {
                    return true;
                }
            }
            return false;
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout before subclasses' onCreate goes on, because they look up views right
        // after super.onCreate returns.
        setContentView();
        final ActionBar actionBar = getSupportActionBar();
        // A theme without an action bar gives null here, and then nothing is shown or hidden.
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                // Up shows only when the subclass says a parent is reachable. The default is
                // false, so no up.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * Sets the screen's layout; called by onCreate before the screen looks up its views.
     */
    protected abstract void setContentView();

    /**
     * Sets the title that the toolbar shows.
     */
    protected void setToolbarTitle(final int titleId) {
        setTitle(titleId);
    }

    /**
     * Called when an ad whose loading was put off may be loaded now.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Whether the screen colours its window itself.
     */
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /** The screen's title in analytics. */
    protected String getActivityTitleForAnalytics() {
        return String.valueOf(getTitle());
    }

    /** The kind of screen in analytics. */
    protected String getActivityTypeForAnalytics() {
        return getClass().getSimpleName();
    }

    /**
     * The class names of the screens above this one.
     */
    public String[] getParentClassNamesArray() {
        // Without an override there are no parents, so canNavigateUp gives false.
        return new String[0];
    }

    /** Whether the screen shows one item of another screen. */
    protected boolean isDetailActivity() {
        return false;
    }

    /** Whether the toolbar shows "up". */
    protected boolean isParentReachable() {
        return false;
    }

    /** Whether the screen has a toolbar. */
    protected boolean isToolbarEnabled() {
        return true;
    }

}
