/*
 * Turns a dp value into whole pixels once and applies it to all four sides of every item.
 */
package com.myapp.Macaw.Wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a space, given in dp, around each item of a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(Context context, float dp) {
        // For example, 4 dp at density 1.5 is 6 px; 3 dp there gives 4.5, which rounds to 5.
        spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
