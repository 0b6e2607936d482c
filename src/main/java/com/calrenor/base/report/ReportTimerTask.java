/*
 * Timer job that drains AdjustReporter's queue on each run, then initializes Logger if needed,
 * ignoring any exception from that step.
 */
package com.calrenor.base.report;

import java.util.TimerTask;

import com.calrenor.base.utils.Logger;

public class ReportTimerTask extends TimerTask {

    private String TAG = ReportTimerTask.class.getSimpleName();

    @Override
    public void run() {
        AdjustReporter.flush();

        try {
            if (!Logger.isInitialized()) {
                Logger.init();
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
