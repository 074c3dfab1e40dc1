package com.lansalor.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Same functionality as a Handler, except this keeps a minimum time between invoking
 * Runnables that are scheduled in quick succession.
 */
public class IntermissionHandler
{
    private Handler                            handler;
    /**
     * Non-positive constructor values keep this 1 ms default.
     */
    private long intermissionMillis = 1;
    private long                      lastScheduledTimestamp = 0;

    /**
     * Intermission handler
     *
     * @param looper
     * @param intermissionInMillis the time in between two subsequent invocations
     */
    public IntermissionHandler(Looper looper, long intermissionInMillis) {
        this.handler = new Handler(looper);
        if (intermissionInMillis > 0) {
            this.intermissionMillis = intermissionInMillis;
        }
    }

    public IntermissionHandler(long intermissionInMillis) {
        // The calling thread must have a Looper.
        this(Looper.myLooper(),intermissionInMillis);
    }

    public void post(Runnable runnable) {
        long now = SystemClock.uptimeMillis();
        // With a 100 ms gap: posts at 1000, 1000 and 1050 run at 1000, 1100 and 1200. A post at
        // 1300 runs at once, as it comes at least one gap after the last scheduled
        // time.
        if (now - lastScheduledTimestamp >= intermissionMillis) {
            lastScheduledTimestamp = now;
            handler.post(runnable);
        }
        else {
            // schedule on top of the previous time, keeping n intermission millis in between
            lastScheduledTimestamp = lastScheduledTimestamp + intermissionMillis;
            handler.postAtTime(runnable,lastScheduledTimestamp);
        }
    }

    public void reset() {
        // Drops pending runnables but keeps lastScheduledTimestamp, so the next post may still be
        // delayed.
        handler.removeCallbacksAndMessages(null);
    }
}
