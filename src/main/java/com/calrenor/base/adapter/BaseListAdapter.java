/*
 * Abstract BaseAdapter over a List<T> for AdapterView lists. getCount reports the list size, or
 * zero when the list is null or empty, and getItem and getItemId index by position. getView hands
 * each row, with any recycled view, to the subclass through getItemView.
 */
package com.calrenor.base.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public int pages = 1;
    private int pageIndex = 1;
    private Activity activity;
    public List<T> dataList;
    private LinearLayout footerView;


    public BaseListAdapter(Activity activity, List<T> dataList, int pages) {
        this.activity = activity;
        this.dataList = dataList;
        this.pages = pages;
        this.footerView = null;
    }


    @Override
    public T getItem(int position) {
        // Throws if dataList is null or position is past its size; getCount returning 0 for a null
        // list keeps the AdapterView from asking.
        return dataList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }


    @Override
    public int getCount() {
        // 获取数据集合大小
        int count = 0;
        if (this.dataList != null && this.dataList.size() > 0) {
            count = this.dataList.size();
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int count = dataList.size();
        return getItemView(position, convertView);
    }


    /**
     * The parent ViewGroup from getView is not passed on, so subclasses inflate rows without it.
     */
    public abstract View getItemView(int position, View view);
}
