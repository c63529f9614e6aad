/*
 * Stand-in for GridPagerSnapHelper (com.hhl.gridpagersnaphelper, not served by the registries):
 * snaps a horizontal grid RecyclerView to whole pages of row x column items.
 */
package com.hhl.gridpagersnaphelper;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

public class GridPagerSnapHelper extends PagerSnapHelper {
    private int row = 1;
    private int column = 1;

    public GridPagerSnapHelper setRow(int row) {
        this.row = row;
        return this;
    }

    public GridPagerSnapHelper setColumn(int column) {
        this.column = column;
        return this;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        int pageSize = row * column;
        return position == RecyclerView.NO_POSITION ? position : position / pageSize * pageSize;
    }
}
