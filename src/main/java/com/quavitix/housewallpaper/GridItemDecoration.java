/*
 * Adds a one-dp gap on all four sides of every grid cell, so neighbouring cells sit two dp apart.
 */
package com.quavitix.housewallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives each grid cell the same small spacing on every side.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

	private static final float SPACING_DP = 1f;

	private final int spacing;

	public GridItemDecoration(Context context) {
		// Converts dp to pixels once. At mdpi, density 1 gives 1 px; at density 2.625 the value
		// rounds to 3.
		spacing = Math.round(SPACING_DP * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
