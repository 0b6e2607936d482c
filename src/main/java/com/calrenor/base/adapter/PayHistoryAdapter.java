/*
 * List adapter on top of BaseListAdapter that shows payment history. getItemView reuses or
 * inflates a row and keeps its views in a ViewHolder tag. It then formats one PayHistoryInfoDetail
 * into the order id, the price, a colored status text, the pay way, the coins with any rewards,
 * and the time of the order. Numbers follow a NumberFormat for AppConfig's language. Amounts or
 * counts that cannot be parsed fall back to raw text or to zero, so a bad value does not fail the
 * row.
 */
package com.calrenor.base.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrenor.activity.PayHistoryActivity;
import com.calrenor.activity.R;
import com.calrenor.base.entity.AppConfig;
import com.calrenor.base.entity.PayHistoryInfoDetail;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public final class PayHistoryAdapter extends
        BaseListAdapter<PayHistoryInfoDetail> {

    private PayHistoryActivity activity;

    public PayHistoryAdapter(Activity activity, List<PayHistoryInfoDetail> dataList, int pages) {
        super(activity, dataList, pages);
        // The cast means the adapter works only inside a PayHistoryActivity, which supplies the
        // inflater and the strings.
        this.activity = (PayHistoryActivity) activity;
    }
    

    /**
     * Stored as the row view's tag, so a recycled convertView skips the six findViewById lookups.
     */
    static final class ViewHolder {

        TextView orderIdView;
        TextView priceView;
        TextView coinsView;
        TextView payWayView;
        TextView statusView;
        TextView timeView;

    }


    @Override
    public final int getCount() {
        if (dataList != null && !dataList.isEmpty())
            return dataList.size();
        return 0;
    }

    @Override
    public final View getItemView(int position, View view) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflated with a null parent, so layout attributes on the row layout's root are
            // dropped.
            view = activity.getLayoutInflater().inflate(
                    R.layout.sdk_pay_history_item, null);
            holder = new ViewHolder();
            holder.orderIdView = (TextView) view
                    .findViewById(R.id.sdk_pay_history_item_orderid);
            holder.priceView = (TextView) view
                    .findViewById(R.id.sdk_pay_history_item_price);
            holder.coinsView = (TextView) view
                    .findViewById(R.id.sdk_pay_history_item_coins);
            holder.payWayView = (TextView) view
                    .findViewById(R.id.sdk_pay_history_item_payway);
            holder.statusView = (TextView) view
                    .findViewById(R.id.sdk_pay_history_item_orderstatus);
            holder.timeView = (TextView) view
                    .findViewById(R.id.sdk_pay_history_item_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final PayHistoryInfoDetail detail = getItem(position);

        // The store trade number is shown when it is present, otherwise the local order id.
        String orderId = TextUtils.isEmpty(detail.store_trade_no) ? detail.local_order_id : detail.store_trade_no;

        holder.orderIdView.setText(orderId);

        // A new NumberFormat per row groups digits for the configured language; in English 1234.5
        // shows as 1,234.5.
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale(
                AppConfig.get().language));
        try {
            holder.priceView.setText(detail.currency
                    + nf.format(Double.valueOf(detail.amount)));
        } catch (Exception ex) {
            // A null or non-numeric amount makes Double.valueOf throw, and the price falls back to
            // the currency and the amount joined unformatted.
            holder.priceView.setText(detail.currency + detail.amount);
        }

        // Only status "10002" gets the first status string in blue; every other status, null
        // included, gets the second string in orange.
        String statusDesc = "10002".equals(detail.status) ? activity
                .getString(R.string.sdk_pay_history_11) : activity
                .getString(R.string.sdk_pay_history_12);
        String html = ("10002".equals(detail.status) ? "<font color='#0183d5'>"
                : "<font color='#e06c0c'>") + statusDesc + "</font>";
        holder.statusView.setText(Html.fromHtml(html));

        holder.payWayView.setText(detail.pay_way);

        int rewards = 0;
        try {
            // Empty rewards count as 0; a non-numeric value prints the stack trace and also leaves
            // 0.
            rewards = TextUtils.isEmpty(detail.rewards) ? 0 : Integer
                    .parseInt(detail.rewards);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        int originalGameCoins = 0;
        try {
            originalGameCoins = TextUtils.isEmpty(detail.game_coins) ? 0 : Integer
                    .parseInt(detail.game_coins);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Rewards are appended only when positive: coins 100 with rewards 20 show as "100   + 20".
        holder.coinsView.setText(nf.format(originalGameCoins)
                + (rewards > 0 ? "   + " + nf.format(rewards) : ""));

        if (!TextUtils.isEmpty(detail.place_time)) {
            // place_time is taken as seconds and becomes milliseconds before it goes to
            // com.android.a.a.a.a. A non-numeric value throws NumberFormatException, which is not
            // caught here.
            Long t = Long.valueOf(detail.place_time) * 1000;
            String date = com.android.a.a.a.a(t);
            holder.timeView
                    .setText(date);
        } else {
            // Clearing the time matters on recycled rows, which would otherwise keep the previous
            // item's time.
            holder.timeView.setText("");
        }

        return view;

    }

}
