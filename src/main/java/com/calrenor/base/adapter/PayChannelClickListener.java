/*
 * Click handler that starts the PayOrder activity for the chosen payment channel. The Intent
 * carries product_id and pay_way from the PayInfoDetail, plus server_id, role_id and ext from the
 * host PayGameShopActivity. The shop screen then finishes.
 */
package com.calrenor.base.adapter;

import android.content.Intent;
import android.view.View;

import com.calrenor.activity.PayGameShopActivity;
import com.calrenor.activity.PayOrder;
import com.calrenor.base.entity.PayInfoDetail;

final class PayChannelClickListener implements View.OnClickListener {

    private PayChannelAdapter adapter;
    private PayInfoDetail detail;

    PayChannelClickListener(PayChannelAdapter adapter, PayInfoDetail detail) {
        this.detail = detail;
        this.adapter = adapter;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        PayGameShopActivity act = adapter.activity;
        Intent intent = new Intent(act, PayOrder.class);
        intent.putExtra("product_id", detail.product_id);
        intent.putExtra("pay_way", detail.pay_way);
        intent.putExtra("server_id", act.serverId);
        intent.putExtra("role_id", act.roleId);
        intent.putExtra("ext", act.ext);

        act.startActivity(intent);
        // finish comes after startActivity, so the shop screen leaves the back stack and pressing
        // back on the order screen does not return to it.
        act.finish();
    }
}
