/*
 * Loads the next page of history when the scroll state changes while the adapter's last row is
 * visible.
 */
package com.calrenor.activity;

import android.widget.AbsListView;

final class PayHistoryScrollListener implements AbsListView.OnScrollListener {

    private PayHistoryActivity activity;
    private int visibleEnd;
    private int totalCount;

    PayHistoryScrollListener(PayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 rows and last visible position 19, 20 == 19 + 1, so loadNextPage runs
        // unless loading is already set.
        if (activity.adapter != null && activity.adapter.getCount() == view.getLastVisiblePosition() + 1 && !activity.loading.get())
            activity.loadNextPage();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        visibleEnd = firstVisibleItem + visibleItemCount;
        totalCount = totalItemCount;
    }
}
