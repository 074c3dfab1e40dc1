package com.lansalor.app.utils;

import android.os.Handler;

/**
 * Runs only the last runnable posted within the window: post drops everything pending on its own
 * handler, then schedules the new one after debounceMillis.
 */
public class Debouncer {
    private long debounceMillis;
    private Handler handler = new Handler();

    public Debouncer(long debounceMillis){
        this.debounceMillis = debounceMillis;
    }

    public void post(Runnable runnable) {
        cancel();
        handler.postDelayed(runnable, debounceMillis);
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
