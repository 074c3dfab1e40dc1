// Stand-in for play-services-pay (com.google.android.gms.pay): hands out the Pay client.
package com.google.android.gms.pay;

import android.app.Activity;

public final class Pay {

    private Pay() {
    }

    public static PayClient getClient(Activity activity) {
        return new PayClient(activity);
    }
}
