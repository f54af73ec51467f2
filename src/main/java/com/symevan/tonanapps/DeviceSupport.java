package com.symevan.tonanapps;

import android.app.WallpaperManager;

/**
 * Tells what the device the app runs on supports.
 */

public final class DeviceSupport {

    private DeviceSupport() {
    }

    /**
     * Whether the device has no wallpaper that apps may set.
     */
    public static boolean isWallpaperUnsupported() {
        // Relies on AndromoApplication.onCreate having run, since that call sets the context used
        // here.
        final WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(AndromoApplication.getAppContext());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

}
