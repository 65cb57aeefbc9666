/*
 * A RecyclerView linear layout manager that lays out children exactly as its parent class does.
 * The only difference is that an IndexOutOfBoundsException raised while laying out children is
 * caught and dropped, so it does not reach the caller.
 */
package com.branotro.command.ui.view.decoration.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * When the exception is caught, this layout pass simply ends with whatever the parent placed
     * before it threw. No retry or new layout is requested here.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // swallow IndexOutOfBoundsException thrown during layout
        }
    }
}
