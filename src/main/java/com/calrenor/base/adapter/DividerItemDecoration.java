/*
 * RecyclerView decoration for grids that reserves dividerSize pixels to the right of and below
 * each item and paints strips along those edges. getItemOffsets reads the span count from the
 * layout manager and drops one side for items in the last line of a StaggeredGridLayoutManager.
 * onDraw uses the spanCount given to the constructor instead, and paints along the top edge of the
 * first visible row and the left edge of the first column. The paint is transparent, so the strips
 * show as blank gaps.
 */
package com.calrenor.base.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * @Description: RecyclerView Item Divider, 可以修改dividerPaint属性实现分隔符的样式
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Paint dividerPaint;
    /**
     * Thickness in pixels for both the offsets and the drawn strips; the constructor always
     * overwrites this default of 1.
     */
    private int dividerSize = 1;
    /**
     * Used only by onDraw, and independent of the lanCount that getItemOffsets reads from the
     * layout manager.
     */
    private int spanCount;

    public DividerItemDecoration(Context context, int spanCount, int size) {
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        this.dividerSize = size;

        dividerPaint = new Paint();

        // A transparent paint makes the drawn strips show whatever lies behind them, so the
        // dividers look like spacing.
        int transparent = context.getResources()
                .getColor(android.R.color.transparent);
        dividerPaint.setColor(transparent);

        typedArray.recycle();
        this.spanCount = spanCount;

    }

    @Override
    public final void getItemOffsets(Rect outRect, int itemPosition,
                                     RecyclerView parent) {

        // Stays -1 for layout managers that are neither grids nor staggered grids; lastRow and
        // lastCol are computed only for StaggeredGridLayoutManager, so the modulo never runs with
        // -1.
        int lanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            lanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            lanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Requires an attached adapter, because the total item count decides where the last line
        // starts.
        int nums = parent.getAdapter().getItemCount();

        // last row
        boolean lastRow = false;

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Index where the final row starts, e.g. 10 items over 3 spans gives 9 and 9 give 6.
                int lastPosition = nums - (nums % lanCount == 0 ? lanCount : nums % lanCount);
                if (itemPosition >= lastPosition) {
                    lastRow = true;
                }
            } else if (orientation == StaggeredGridLayoutManager.HORIZONTAL) {
                // In a horizontal staggered grid the spans run top to bottom, so with 3 spans
                // positions 2, 5 and 8 end a column and count as the bottom span.
                if ((itemPosition + 1) % lanCount == 0) {
                    lastRow = true;
                }
            }
        }

        // last column
        boolean lastCol = false;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // With 3 spans in a vertical grid, positions 2, 5 and 8 end a row, so they are the
                // last column.
                if ((itemPosition + 1) % lanCount == 0) {
                    lastCol = true;
                }
            } else if (orientation == StaggeredGridLayoutManager.HORIZONTAL) {
                // Same start-of-last-line index as the vertical case, now marking the last column
                // of a horizontal grid.
                int lastPosition = nums - (nums % lanCount == 0 ? lanCount : nums % lanCount);
                if (itemPosition >= lastPosition) {
                    lastCol = true;
                }
            }
        }

        // lastRow is checked first, so an item that is in both the last row and the last column
        // keeps only a right offset. A last-column item gets only a bottom offset, and every other
        // item gets both.
        if (lastRow) {
            outRect.set(0, 0, dividerSize, 0);
        } else if (lastCol) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, dividerSize);
        }

    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent,
                             RecyclerView.State state) {
        // i is the index among visible children, not the adapter position, so after scrolling i /
        // spanCount == 0 matches whichever children are currently first.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // right reaches dividerSize past the margin, so the horizontal strip also covers the
            // corner of the vertical gap on the child's right.
            final int right = child.getRight() + params.rightMargin + dividerSize;
            int top;
            int bottom;

            // With spanCount 3, children 0 to 2 get an extra strip across their top edge before
            // the bottom strip that every child gets.
            if ((i) / spanCount == 0) {
                top = child.getTop();
                bottom = top + dividerSize;
                if (dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
            } else {
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }

        // for child item col
        childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            int right;
            int left;

            if (((i) % spanCount) == 0) {
                left = child.getLeft();
                right = left + dividerSize;
                if (dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }

                left = child.getRight() + params.rightMargin;
                right = left + dividerSize;
            } else {
                left = child.getRight() + params.rightMargin;
                right = left + dividerSize;
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }

    }
}
