package com.symevan.tonanapps;

import android.content.Context;

/**
 * Works out how many columns a grid may have on the screen.
 */

public final class ColumnHelper {

    /** The narrowest a column may be, in dp. */
    private static final int MIN_COLUMN_WIDTH_DP = 100;

    private ColumnHelper() {
    }

    /**
     * Returns the most columns that fit across the screen, at least one.
     */
    public static int getColumnLimit(final Context context) {
        final int widthDp = context.getResources().getConfiguration().screenWidthDp;
        // Integer division rounds down, so 360 dp gives 3 columns. Widths under 200 dp, even 0,
        // give 1.
        return Math.max(1, widthDp / MIN_COLUMN_WIDTH_DP);
    }

}
