/*
 * RecyclerView adapter that lists payment channels inside PayGameShopActivity. Each row shows an
 * icon chosen from the pay_way string, the pay way, the game coins, and the currency with the
 * amount. A PayChannelClickListener attached on each bind opens the order screen for that
 * PayInfoDetail. The constructor casts the Activity to PayGameShopActivity, and the click listener
 * later reads it through the package-visible activity field.
 */
package com.calrenor.base.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.activity.PayGameShopActivity;
import com.calrenor.activity.R;
import com.calrenor.base.entity.PayInfoDetail;
import com.calrenor.base.utils.Logger;

import java.util.List;

public final class PayChannelAdapter extends
        RecyclerView.Adapter<PayChannelAdapter.ViewHolder> {

    PayGameShopActivity activity;
    private List<PayInfoDetail> payList;


    public PayChannelAdapter(Activity activity, List<PayInfoDetail> payList) {
        this.activity = (PayGameShopActivity) activity;
        this.payList = payList;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated against the parent without attaching, so the root's layout attributes become
        // RecyclerView layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.sdk_paychannel_game_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, final int position) {
        PayInfoDetail pay = payList.get(position);
        // Looks up the drawable named sdk_payway_ plus pay_way in package com.calrenor.activity, e.g.
        // pay_way "card" gives sdk_payway_card.
        int resId = Logger.getResId("com.calrenor.activity", "drawable", "sdk_payway_" + pay.pay_way);

        // A new bitmap is decoded from resources on every bind, including rebinds of recycled
        // holders.
        holder.iconView.setImageBitmap(BitmapFactory.decodeResource(holder.iconView.getResources(), resId));
        holder.payWayView.setText(pay.pay_way);
        holder.coinsView.setText(pay.game_coins);
        // Currency and amount are joined with one space, so USD and 4.99 show as "USD 4.99".
        holder.currencyView.setText(pay.currency + " " + pay.amount);
        // A fresh listener per bind ties the click to the PayInfoDetail that the recycled holder
        // currently shows.
        holder.itemLayout.setOnClickListener(new PayChannelClickListener(this,pay));
    }

    @Override
    public final int getItemCount() {
        // A null list is treated as empty.
        if (payList != null) {
            return payList.size();
        }
        return 0;
    }

    /**
     * Caches the five row views, looked up once when the holder is created.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView iconView;
        TextView payWayView;
        TextView coinsView;
        TextView currencyView;

        ViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.sdk_paychannel_game_item);
            iconView = (ImageView) view.findViewById(R.id.sdk_paychannel_game_item_img);
            payWayView = (TextView) view.findViewById(R.id.sdk_paychannel_game_payway_name);
            coinsView = (TextView) view.findViewById(R.id.sdk_paychannel_game_coinsoriginal);
            currencyView = (TextView) view.findViewById(R.id.sdk_paychannel_game_currency_original);
        }
    }
}
