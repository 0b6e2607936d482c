/*
 * Item click handler for PictureAdapter rows. It passes the clicked view and the path that
 * onBindViewHolder stored in its tag to the adapter's listener, and does nothing while no listener
 * is set.
 */
package com.calrenor.base.adapter;

import android.view.View;

final class PictureClickListener implements View.OnClickListener {

    private PictureAdapter adapter;

    PictureClickListener(PictureAdapter adapter) {
        this.adapter = adapter;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            // 注意这里使用getTag方法获取数据
            adapter.listener.onItemClick(v, (String) v.getTag());
        }
    }

}
