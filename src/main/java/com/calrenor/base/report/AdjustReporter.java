/*
 * Buffers revenue events in a static FIFO queue and sends them to Adjust. enqueueEvent builds a
 * RevenueEventInfo and offers it under the queue lock; flushQueue drains the queue head by head,
 * tracking each type-1 entry through reportToAdjust before removing it. flush simply calls
 * flushQueue and is what ReportTimerTask runs, while shutdown drains the queue once more before
 * cancelling the shared timer.
 */
package com.calrenor.base.report;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.calrenor.base.entity.RevenueEventInfo;
import com.calrenor.base.utils.Logger;
import com.calrenor.base.utils.ReportInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;

public class AdjustReporter {

    private static final String TAG = "b";

    public static Timer timer = new Timer();
    private static final Queue<ReportInfo> pendingEvents = new LinkedList<>();


    public static void enqueueEvent(String eventName, Double revenue, String currency) {
        synchronized (pendingEvents) {
            // A null revenue throws NullPointerException here when it is unboxed into the
            // constructor's double parameter.
            if (pendingEvents.offer(new RevenueEventInfo(eventName, revenue, currency))) {
                Logger.error(TAG, eventName + " is created success for Adjust！");
            } else {
                Logger.error(TAG, eventName + " is created fail for Adjust！");
            }

        }
    }

    public static void shutdown() {
        flushQueue();
        if (timer != null) {
            // Nulling the timer makes a second shutdown skip cancel, though it still flushes.
            timer.cancel();
            timer = null;
        }
    }


    public static void flushQueue() {

        // The do-while runs at least once, so an empty queue still logs once before ending.
        do {
            synchronized (pendingEvents) {
                ReportInfo info = pendingEvents.peek();

                if (info != null) {
                    if (info.type == 1) {
                        reportToAdjust((RevenueEventInfo) info);
                    }
                    // The entry is polled after reporting, so an entry of any other type is
                    // dropped without being sent.
                    pendingEvents.poll();
                    Logger.error(TAG, "eventname " + info.eventName + " 已上报");
                } else {
                    Logger.error(TAG, "ReportInfo queue is null;");
                }
            }
        } while (pendingEvents.peek() != null);
    }


    private static void reportToAdjust(RevenueEventInfo info) {
        String msg = "事件名称" + info.eventName + "未正确配置，请联系运营";
        String eventName = info.eventName;
        Logger.error(TAG, "reportAdjust：eventname=" + eventName);

        // An empty name returns before tracking, so nothing reaches Adjust or the eventreport log.
        if (TextUtils.isEmpty(eventName)) return;

        AdjustEvent event = new AdjustEvent(eventName);
        // Revenue is attached only when positive; zero or a negative amount sends a plain event.
        if (info.revenue > 0) {
            event.setRevenue(info.revenue, info.currency);
        }
        Adjust.trackEvent(event);
        Logger.error(TAG, "reportAdjust：eventname=" + eventName + "已上报完成");


        msg = "事件名称" + info.eventName + "已上报完成";
        Map<String, String> params = new HashMap<>();
        params.put("eventname", info.eventName);
        params.put("eventvalue", eventName);


        if (TextUtils.isEmpty(eventName)) {
            ReportInfo.report(5, "eventreport", params, msg);
        } else {
            ReportInfo.report(4, "eventreport", params, msg);
        }
    }

    public static void flush() {
        flushQueue();
    }
}
