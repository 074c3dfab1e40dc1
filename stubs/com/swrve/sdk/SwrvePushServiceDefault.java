// Stand-in for the Swrve marketing-engagement SDK: the stand-in sends no campaigns, so no push
// message is Swrve's to handle.
package com.swrve.sdk;

import android.content.Context;

import java.util.Map;

public final class SwrvePushServiceDefault {

    private SwrvePushServiceDefault() {
    }

    /** Returns whether the message was a Swrve push and was handled. */
    public static boolean handle(Context context, Map<String, String> message) {
        return false;
    }
}
