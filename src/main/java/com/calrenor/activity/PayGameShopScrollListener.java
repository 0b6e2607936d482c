package com.calrenor.activity;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

final class PayGameShopScrollListener extends RecyclerView.OnScrollListener {

    private PayGameShopActivity activity;

    PayGameShopScrollListener(PayGameShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Image requests pause while dragging or settling. requestsPaused records that a pause happened,
        // so idle resumes requests only after a pause and then clears the flag.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                activity.requestsPaused = true;
                Glide.with(activity).pauseRequests();
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                if (activity.requestsPaused)
                    Glide.with(activity).resumeRequests();
                activity.requestsPaused = false;
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
