package com.symevan.tonanapps;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * Starts the screen that the intent names from the given activity.
     */
    public static void launch(final Activity activity, final Intent intent) {
        // Throws ActivityNotFoundException when no installed activity matches the intent; callers
        // handle that themselves.
        activity.startActivity(intent);
    }

}
