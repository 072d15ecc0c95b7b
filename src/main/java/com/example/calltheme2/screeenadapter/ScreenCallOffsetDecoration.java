/*
 * Gives every RecyclerView item the same inset on all four sides.
 */
package com.example.calltheme2.screeenadapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScreenCallOffsetDecoration  extends RecyclerView.ItemDecoration {
    private int screen_mItemOffset;
    public ScreenCallOffsetDecoration(int itemOffset) {
        screen_mItemOffset = itemOffset;
    }

    /**
     * Converts a dimension resource to whole pixels before using the pixel constructor.
     */
    public ScreenCallOffsetDecoration(Context context, int itemOffsetId) {
        this(context.getResources()
                .getDimensionPixelSize(itemOffsetId));
    }
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each item gets the offset on every side, so two neighbours are 2× apart while outer
        // edges get 1×; for example, an offset of 8 px leaves 16 px between items and 8 px at the
        // border.
        outRect.set(screen_mItemOffset, screen_mItemOffset, screen_mItemOffset,
                screen_mItemOffset);
    }
}
