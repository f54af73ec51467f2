package com.symevan.tonanapps;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts an even space between the cells of a grid.
 */

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    /**
     * Spaces the cells by the given number of dp.
     */
    public GridSpacingDecoration(final Context context, final float spacingDp) {
        // Every side of a cell gets half the spacing, so neighbours together make the whole gap.
        // For example, 4 dp at density 1.5 gives 3 px per side and 6 px between cells. The grid's
        // outer edges get only half.
        halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
            final RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }

}
