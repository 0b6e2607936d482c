package com.calrenor.base.utils;

import java.util.Map;

/**
 * One event waiting in AdjustReporter's queue; type 1 is a revenue event.
 */
public class ReportInfo {
    public int type;
    public String eventName;
    public String eventValue;
    public long timestamp;

    /**
     * Reports the outcome of an event report: level 4 is a success, 5 a failure.
     */
    public static void report(int level, String category, Map<String, String> params, String msg) {
        String text = category + " " + params + " " + msg;
        if (level >= 5) {
            Logger.error("ReportInfo", text);
        } else {
            Logger.debug("ReportInfo", text);
        }
    }
}
