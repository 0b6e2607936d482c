/*
 * Turns one page of the order-list reply into an SdkCore holding the page number, the page size
 * and PayHistoryInfoDetail entries parsed by JsonMapper, and passes it to onSuccess. An empty
 * orders array passes null instead. A non-200 errorCode or a status other than success reports the
 * errorCode through onAction. Any exception, for example from an absent orders array, reports a
 * parse message.
 */
package com.calrenor.base.account;

import com.android.volley.VolleyError;
import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.entity.PayHistoryInfoDetail;
import com.calrenor.base.json.JsonMapper;
import com.calrenor.base.utils.SdkCore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderListCallback implements com.android.a.a.a.a_2 {
    private AccountApi api;
    private HistoryActionListener callback;
    private int page;
    private int pageLimit;

    OrderListCallback(AccountApi api, HistoryActionListener callback, int page) {
        this.api = api;
        this.callback = callback;
        this.page = page;
        // Fixed at 30 to match the page_limit that AccountApi.fetchOrderList sends.
        this.pageLimit = 30;
    }

    @Override
    public final void b(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if ((!json.has("header")) || (!json.has("body"))) {
                callback.onAction("", "数据格式不正确！不包含header或body");
                return;
            }

            JSONObject header = json.optJSONObject("header");
            if (200 == header.optInt("errorCode")) {
                JSONObject body = json.optJSONObject("body");
                if ("success".equalsIgnoreCase(body.optString("status"))) {
                    JSONArray orders = body.optJSONArray("orders");
                    if (orders.length() > 0) {
                        SdkCore sdkCore = new SdkCore();
                        sdkCore.page = page;
                        sdkCore.pageCount = pageLimit;
                        sdkCore.payHistoryList = (List<PayHistoryInfoDetail>) (List) JsonMapper.getInstance()
                            .parseList(orders.toString(), new PayHistoryInfoDetail());
                        if (callback != null) {
                            callback.onSuccess(sdkCore, "");
                            return;
                        }
                    } else {
                        if (callback != null) {
                            // Listeners must handle a null result, which stands for a page with no
                            // orders.
                            callback.onSuccess(null, "");
                        }
                        return;
                    }
                }
            }
            if (callback != null) {
                // Reached for a non-200 header and also for a 200 header whose body status is not
                // success; for example errorCode 200 with status fail reports "200".
                callback.onAction(header.optInt("errorCode") + "", "数据校验失败");
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onAction("", "数据解析异常!");
            }
        }
    }

    @Override
    public final void a(VolleyError error) {
        if (callback != null) {
            callback.onError(new SdkException("Network is error"));
        }
    }
}
