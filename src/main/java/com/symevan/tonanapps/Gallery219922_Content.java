/*
 * Shows one gallery photo full size: the position from the intent's extra picks a file name from
 * the photo-file array, and ImageCache either returns the cached picture, which is set at once, or
 * starts an ImageLoadTask that sets it later.
 */
package com.symevan.tonanapps;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the photo of the gallery at the position that the intent's extra "index_position" gives.
 */

public class Gallery219922_Content extends AndromoActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery219922_activity_title);
        // A missing extra gives position 0, the first photo; a position at or past the array's
        // length throws ArrayIndexOutOfBoundsException when the array is read.
        final int position = getIntent().getIntExtra("index_position", 0);
        final String resourceName = "Gallery219922/gallery_1041708_750372_219922/"
                + getResources().getStringArray(R.array.Gallery219922_photo_files)[position];
        final ImageView photo = (ImageView) findViewById(R.id.photo);
        // The tag must be set before the cache lookup, because ImageLoadTask shows its result only
        // while the tag still equals this asset name; clearing it after a cache hit marks the view
        // as having no load pending.
        photo.setTag(resourceName);
        final BitmapDrawable imageDrawable = ImageCache.getInstance(this)
                .getDrawable(resourceName, new ImageLoadTask(photo, resourceName));
        if (imageDrawable != null) {
            photo.setImageDrawable(imageDrawable);
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_view);
    }

}
