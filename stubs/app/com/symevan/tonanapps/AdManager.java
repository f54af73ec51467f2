package com.symevan.tonanapps;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * A plain stand-in for the ad service, which is not rebuilt here: it loads no ad, and the ad area
 * stays empty.
 */

public final class AdManager {

    private AdManager() {
    }

    /**
     * Would load an ad into the layout; the stand-in leaves it empty.
     */
    public static void loadAd(final Activity activity, final LinearLayout adLayout) {
    }

}
