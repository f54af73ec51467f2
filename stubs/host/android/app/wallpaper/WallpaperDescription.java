package android.app.wallpaper;

/**
 * A stand-in for the host's gap: Robolectric 4.18.1's WallpaperManager shadow names this class,
 * which Android SDK 35 lacks, so without it any use of WallpaperManager fails to load.
 */
public class WallpaperDescription {
}
