/*
 * Builds the payment catalogue from a package-info reply. The result maps each pay_way in the
 * first package_all entry's package array to a list of PayInfoDetail price rows. That map replaces
 * SdkCache.payInfoMap and is passed to onSuccess. A missing header or body reports a fixed message
 * through onAction. A non-200 errorCode, no package_all, an empty array at either level, or a
 * JSONException from a missing required key reports empty strings through onAction and leaves the
 * cache untouched. Network errors go to onError.
 */
package com.calrenor.base.account;

import android.util.Log;

import com.android.volley.VolleyError;
import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.entity.PayInfoDetail;
import com.calrenor.base.utils.Logger;
import com.calrenor.base.utils.SdkCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PackageInfoCallback implements com.android.a.a.a.a_2 {
    private AccountApi api;
    private HistoryActionListener callback;

    public PackageInfoCallback(AccountApi api, HistoryActionListener callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void b(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if ((!json.has("header")) || (!json.has("body"))) {
                callback.onAction("", "数据格式不正确！");
                return;
            }

            JSONObject header = json.optJSONObject("header");
            if (200 == header.optInt("errorCode")) {
                JSONObject body = json.optJSONObject("body");
                if (body.has("package_all")) {
                    Logger.debug("paymentCallback", "has package_all");
                    Map<String, List<PayInfoDetail>> payInfoMap = new HashMap<String, List<PayInfoDetail>>();
                    JSONArray package_all = body.getJSONArray("package_all");
                    if (package_all.length() > 0) {
                        // Only the first package_all element is read; any further elements are
                        // ignored.
                        JSONArray packageJsonArray = ((JSONObject) package_all.get(0)).getJSONArray("package");
                        if (packageJsonArray.length() > 0) {
                            Logger.debug("paymentCallback", "has package_all package");
                            for (int i = 0; i < packageJsonArray.length(); i++) {
                                JSONObject payment = (JSONObject) packageJsonArray.get(i);
                                String payWay = payment.getString("pay_way");
                                // pay_url is read once per package entry and copied into every
                                // price row under it.
                                String payWayUrl = payment.getString("pay_url");

                                Logger.debug("paymentCallback", payWay + " " + i);
                                List<PayInfoDetail> payList = new ArrayList<PayInfoDetail>();
                                // A package without a price key still gets a map entry, holding an
                                // empty list.
                                if (payment.has("price")) {
                                    JSONArray priceJsonArray = payment.getJSONArray("price");
                                    for (int j = 0; j < priceJsonArray.length(); j++) {
                                        JSONObject priceJson = (JSONObject) priceJsonArray.get(j);
                                        PayInfoDetail payInfoDetail = new PayInfoDetail();
                                        // getString throws when any of these keys is missing, so
                                        // one incomplete row aborts the whole parse and nothing is
                                        // cached.
                                        payInfoDetail.id = priceJson.getString("id");
                                        payInfoDetail.game_appid = priceJson.getString("game_appid");
                                        payInfoDetail.os = priceJson.getString("os");
                                        payInfoDetail.pay_way = priceJson.getString("pay_way");
                                        payInfoDetail.pay_way_url = payWayUrl;
                                        payInfoDetail.channel = priceJson.getString("channel");
                                        payInfoDetail.product_id = priceJson.getString("product_id");
                                        payInfoDetail.amount = priceJson.getString("amount");
                                        payInfoDetail.country = priceJson.getString("country");
                                        payInfoDetail.currency = priceJson.getString("currency");
                                        payInfoDetail.game_coins = priceJson.getString("game_coins");
                                        payInfoDetail.description = priceJson.getString("description");
                                        payList.add(payInfoDetail);
                                    }
                                }
                                Logger.debug("paymentCallback", "list size " + payList.size());
                                // A repeated pay_way replaces the earlier list, so the last entry
                                // with that name wins.
                                payInfoMap.put(payWay, payList);
                            }
                            // Assigned only after every row has parsed, so readers of
                            // SdkCache.payInfoMap never see a partly built map.
                            SdkCache.payInfoMap = payInfoMap;
                            callback.onSuccess(payInfoMap, "");
                            return;
                        }
                    }
                }
            }
            callback.onAction("", "");
        } catch (JSONException e) {
            Log.e("HttpService", "getPackageInfo() fail!");
            callback.onAction("", "");
        }
    }

    @Override
    public final void a(VolleyError error) {
        callback.onError(new SdkException("Network is error"));
    }
}
