package com.symevan.tonanapps;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Decodes an asset off the main thread into the {@link ImageCache}, then shows it in an image view
 * while the view's tag still names that asset.
 */

public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetName;

    public ImageLoadTask(final ImageView imageView, final String assetName) {
        this.imageView = imageView;
        this.assetName = assetName;
    }

    @Override
    protected BitmapDrawable doInBackground(final ImageCache... caches) {
        // Only the first cache passed to execute is used.
        return caches[0].load(assetName);
    }

    @Override
    protected void onPostExecute(final BitmapDrawable drawable) {
        // Skips a view that has since been given another asset or already been filled. A failed
        // load leaves the view as it was.
        if (drawable != null && assetName.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }

}
