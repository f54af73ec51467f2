package com.symevan.tonanapps;

import android.app.Activity;
import android.content.Intent;

/**
 * Tells how an app chooser can be shown on this device.
 */

public final class ChooserHelper {

    private ChooserHelper() {
    }

    /**
     * Whether the system can show a chooser: {@link Intent#createChooser} is there on every version.
     */
    public static boolean hasChooserSupport() {
        // Fixed at true because Intent.createChooser exists on every Android version.
        return true;
    }

    /**
     * Whether the app has a chooser of its own for when the system finds no app; it has none.
     */
    public static boolean hasFallback() {
        // Always false, which matches showFallback doing nothing.
        return false;
    }

    /**
     * Shows the app's own chooser; as there is none, nothing is shown.
     */
    public static void showFallback(final Activity activity) {
    }

}
