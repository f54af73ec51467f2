package com.symevan.tonanapps;

/**
 * Told which photo of an index was tapped.
 */

public interface PhotoClickListener {

    /**
     * Called with the adapter position of the tapped photo.
     */
    void onItemClick(int itemPosition);

}
