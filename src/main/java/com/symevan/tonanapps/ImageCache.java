package com.symevan.tonanapps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * A memory cache of the pictures decoded from the app's assets.
 */

public final class ImageCache {

    private static ImageCache instance;

    private final Resources resources;
    private final LruCache<String, BitmapDrawable> memoryCache;

    private ImageCache(final Context context) {
        // Keeps the application's resources rather than the caller's, so the single cache does not
        // hold on to an activity.
        resources = context.getApplicationContext().getResources();
        // an eighth of the memory that the app may use, counted in bytes
        memoryCache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(final String key, final BitmapDrawable value) {
                // Must count in bytes like the maximum. A picture bigger than the whole limit is
                // evicted as soon as it is put.
                return value.getBitmap().getByteCount();
            }
        };
    }

    /**
     * Returns the app's one cache.
     */
    public static synchronized ImageCache getInstance(final Context context) {
        // Only the first call's context is used; later calls ignore theirs.
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached picture of the asset, or null after starting the task that loads it.
     */
    public BitmapDrawable getDrawable(final String assetName, final ImageLoadTask loadTask) {
        final BitmapDrawable drawable = memoryCache.get(assetName);
        if (drawable == null) {
            // Every miss starts its own task, so two requests for the same unloaded asset decode
            // it twice, in parallel.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    /**
     * Decodes the asset and keeps it in the cache; returns null when it can't be read.
     */
    BitmapDrawable load(final String assetName) {
        // Runs on a worker thread. LruCache is synchronized, so this put and the main thread's get
        // don't clash. The stream closes on every path.
        try (InputStream input = resources.getAssets().open(assetName)) {
            final Bitmap bitmap = BitmapFactory.decodeStream(input);
            // Data that isn't a picture decodes to null. Nothing is cached then, so the next
            // request tries again.
            if (bitmap == null) {
                return null;
            }
            final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            memoryCache.put(assetName, drawable);
            return drawable;
        } catch (final IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
