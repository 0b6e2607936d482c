package com.calrenor.base.adapter;

import android.view.View;

final class LoginHistoryItemClickListener implements View.OnClickListener {

    private LoginHistoryAdapter adapter;
    private int position;

    /**
     * pos is the view type RecyclerView handed to onCreateViewHolder, not an item position.
     */
    LoginHistoryItemClickListener(LoginHistoryAdapter adapter,int pos) {
        this.position = pos;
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
