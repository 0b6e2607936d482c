package com.calrenor.base.analytics;

import android.app.Application;

import com.calrenor.base.purchase.PurchaseStore;
import com.calrenor.base.report.AdjustReporter;
import com.calrenor.base.report.ReportTimerTask;

import java.util.Timer;

/**
 * Starts the periodic flush of AdjustReporter's queue.
 */
public final class AnalyticsInit {
    static final long FLUSH_PERIOD = 3000L;
    private static Timer scheduled;

    /**
     * Schedules ReportTimerTask once on AdjustReporter's timer, with a new timer when onDestroy
     * stopped the last one.
     */
    public static synchronized void init(Application app) {
        if (AdjustReporter.timer == null) {
            AdjustReporter.timer = new Timer();
        }
        if (scheduled != AdjustReporter.timer) {
            scheduled = AdjustReporter.timer;
            scheduled.schedule(new ReportTimerTask(), FLUSH_PERIOD, FLUSH_PERIOD);
        }
    }

    /** A consumed store order is settled: its stored purchase is dropped. */
    public static void recordOrder(String orderId) {
        PurchaseStore.delete(orderId);
    }
}
