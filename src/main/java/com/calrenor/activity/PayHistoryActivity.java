/*
 * Shows the player's payment orders page by page in a ListView. onCreate shows loading and
 * requests the first page. loadNextPage asks AccountApi for the page after historyData.page,
 * passing a PayHistoryCallback bound to this activity, and HistoryHandler turns results into
 * adapter updates. A non-empty page creates the adapter or appends to it; an empty first page
 * installs an empty adapter so that emptyView appears.
 */
package com.calrenor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.base.account.AccountApi;
import com.calrenor.base.adapter.PayHistoryAdapter;
import com.calrenor.base.utils.SdkCore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayHistoryActivity extends BaseActivity {
    HistoryHandler      handler;
    private TextView    emptyView;
    ListView listView;
    /**
     * Set when a page request starts and cleared when a non-empty page is shown or the request
     * fails; an empty page leaves it set, as there is no later page.
     */
    AtomicBoolean loading       = new AtomicBoolean(false);
    /**
     * Its page field decides which page loadNextPage asks for next and is copied into the
     * adapter's page count.
     */
    SdkCore       historyData   = new SdkCore();
    PayHistoryAdapter adapter       = null;

    static {
        PayHistoryActivity.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_pay_history);

        handler = new HistoryHandler(this);

        setupToolbar(R.drawable.sdk_common_head_sysback, 0, null);
        setTitle(R.string.sdk_pcenter_notice_4);

        emptyView = (TextView) findViewById(R.id.sdk_pay_history_nodata);
        listView = (ListView) findViewById(R.id.sdk_pay_history_list);

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOnScrollListener(new PayHistoryScrollListener(this));
        showLoading(true);
        loadNextPage();
    }


    /**
     * Requests page historyData.page + 1; for example, after page 2 has been shown, page 3 is
     * asked for.
     */
    public final void loadNextPage() {
        loading.set(true);
        AccountApi.getInstance().fetchOrderList(historyData.page + 1, new PayHistoryCallback(this));
    }

    public static final class HistoryHandler extends Handler {
        private WeakReference<PayHistoryActivity> activityRef;

        public HistoryHandler(PayHistoryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            PayHistoryActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case 0:
                    // A missing or empty page is passed on as message 3 through this same handler,
                    // so it is handled in a later pass of the message loop.
                    if (activity.historyData == null || activity.historyData.payHistoryList == null || activity.historyData.payHistoryList.size() <= 0) {
                        sendEmptyMessage(3);
                        break;
                    }
                    activity.showLoading(false);
                    activity.loading.set(false);
                    // The first page creates the adapter and attaches the empty view. Later pages
                    // are appended to the adapter's existing list, and the page count is updated
                    // before notifying.
                    if (activity.adapter == null) {
                        activity.adapter = new PayHistoryAdapter(activity, activity.historyData.payHistoryList, activity.historyData.page);
                        activity.listView.setAdapter(activity.adapter);
                        activity.listView.setEmptyView(activity.emptyView);
                    } else {
                        activity.adapter.dataList.addAll(activity.historyData.payHistoryList);
                        activity.adapter.pages = activity.historyData.page;
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    activity.setResult(RESULT_OK, null);
                    activity.finish();
                    break;
                case 3:
                    activity.showLoading(false);
                    // An empty adapter is built only if none exists yet, so rows from earlier
                    // pages stay on screen and the empty view appears only when the very first
                    // page is empty.
                    if (activity.adapter == null) {
                        activity.adapter = new PayHistoryAdapter(activity, new ArrayList<>(), 1);
                        activity.listView.setAdapter(activity.adapter);
                        activity.listView.setEmptyView(activity.emptyView);
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
