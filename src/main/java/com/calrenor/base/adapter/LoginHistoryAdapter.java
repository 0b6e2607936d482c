/*
 * RecyclerView adapter that lists saved login records for LoginHistoryActivity. onCreateViewHolder
 * inflates each row, and onBindViewHolder fills in the platform icon, the name and the time from a
 * LoginHistory. It also attaches a LoginHistoryClickListener, which calls back into the activity
 * to log in again. The constructor casts the Activity to LoginHistoryActivity, so any other
 * activity throws ClassCastException.
 */
package com.calrenor.base.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.activity.LoginHistoryActivity;
import com.calrenor.activity.R;
import com.calrenor.base.entity.LoginHistory;
import com.calrenor.base.utils.Logger;

import java.util.List;

public final class LoginHistoryAdapter extends
        RecyclerView.Adapter<LoginHistoryAdapter.ViewHolder> {

    private List<LoginHistory> historyList;
    /**
     * Package-visible so that LoginHistoryClickListener can reach the host activity.
     */
    LoginHistoryActivity activity;
    private HistoryActionListener listener = null;

    public LoginHistoryAdapter(Activity act, List<LoginHistory> list) {
        this.activity = (LoginHistoryActivity) act;
        this.historyList = list;
    }

    /*
     * @see android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup,
     * int)
     */
    @SuppressWarnings("deprecation")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.sdk_login_history_item, parent, false);
        // This root-view listener is separate from the one onBindViewHolder attaches to
        // itemLayout, which carries the login action.
        view.setOnClickListener(new LoginHistoryItemClickListener(this, viewType));
        Logger.debug("", "onCreateViewHolder");
        return new ViewHolder(view);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onBindViewHolder(ViewHolder holder, final int position) {

        LoginHistory history = historyList.get(position);
        // 设置平台图标
        int id = Logger.getResId("drawable", "sdk_common_logo_" + history.platform);
        // The id returned for sdk_common_logo_ plus the platform, for example
        // sdk_common_logo_anonymous, becomes the icon background.
        holder.platformView.setBackgroundResource(id);
        // 游客
        if (history.platform.equalsIgnoreCase("anonymous")) {
            holder.nameView.setText(activity.getString(R.string.sdk_pcenter_notice_10));
        } else {
            // 第三方登录
            holder.nameView.setText(history.name);
        }
        // date string
        Long t = Long.valueOf(history.time) * 1000L;
        // history.time is taken as seconds and multiplied by 1000, so 1500 becomes 1500000, and a
        // non-numeric time makes Long.valueOf throw.
        String date = com.android.a.a.a.a(t);
        holder.timeView.setText(date);
        // 监听点击事件
        holder.itemLayout.setOnClickListener(new LoginHistoryClickListener(this,history));
    }

    @Override
    public final int getItemCount() {
        // A null list is treated as empty.
        if (historyList != null) {
            return historyList.size();
        }
        return 0;
    }

    /**
     * Looks up the four row views once, when the holder is created, so binding does no
     * findViewById calls.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView platformView;
        TextView nameView;
        TextView timeView;

        public ViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view
                    .findViewById(R.id.sdk_login_history_item);
            platformView = (TextView) view
                    .findViewById(R.id.sdk_login_history_item_platform);
            nameView = (TextView) view
                    .findViewById(R.id.sdk_login_history_item_name);
            timeView = (TextView) view
                    .findViewById(R.id.sdk_login_history_item_time);
        }
    }

    /**
     * Callbacks for a host of the history list; nothing in this adapter assigns or calls listener.
     */
    public interface HistoryActionListener {
        /**
         * @param loginType 登录方式
         * @param uid 第三方uid
         */
        void onAction(String loginType, String uid);

        void onSuccess(Object obj, String msg);

        void onError(Exception exception);
    }
}
