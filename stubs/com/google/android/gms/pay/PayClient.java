// Stand-in for play-services-pay: the Pay API is not available here, so every availability
// request answers "unavailable" and no pass is saved.
package com.google.android.gms.pay;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PayClient {

    /**
     * Any status other than 0 (available) means the API cannot be used.
     */
    private static final int STATUS_UNAVAILABLE = 1;

    private final Activity activity;

    PayClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Integer> getPayApiAvailabilityStatus(int requestType) {
        return Tasks.forResult(STATUS_UNAVAILABLE);
    }

    /**
     * Nothing is saved and no result is sent back for the request code.
     */
    public void savePassesJwt(String jwt, Activity activity, int requestCode) {
    }
}
