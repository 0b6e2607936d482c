package com.calrenor.base.adapter;

import android.view.View;

final class LoginHistoryItemClickListener implements View.OnClickListener {

    private LoginHistoryAdapter adapter;
    private int viewType;

    /**
     * The view type RecyclerView handed to onCreateViewHolder, not an item position.
     */
    LoginHistoryItemClickListener(LoginHistoryAdapter adapter,int viewType) {
        this.viewType = viewType;
        this.adapter = adapter;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

       
    }

}
