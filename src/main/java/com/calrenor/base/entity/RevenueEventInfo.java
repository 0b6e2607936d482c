/*
 * Type-1 report entry holding a revenue amount and currency, stamped with its creation time;
 * AdjustReporter casts type-1 queue entries to this class.
 */
package com.calrenor.base.entity;

import android.text.TextUtils;

import com.calrenor.base.utils.ReportInfo;

public final class RevenueEventInfo extends ReportInfo {

    private static String defaultEventName = "revenue";

    public double revenue;
    public String currency;

    public RevenueEventInfo(String eventName, double revenue, String currency) {

        this.type = 1;

        // E.g. (null, 2.5, "USD") is named "revenue", while (null, 0, "USD") keeps a null name.
        if (revenue > 0 && TextUtils.isEmpty(eventName)) {
            this.eventName = defaultEventName;
        } else {
            this.eventName = eventName;
        }
        this.eventValue = null;

        this.revenue = revenue;
        this.currency = currency;
        this.timestamp = System.currentTimeMillis();
    }

}
