// Stand-in for old Crashlytics (com.crashlytics.android): a kit whose log and exception reports
// are dropped; nothing is sent.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void log(String message) {
    }

    public static void logException(Throwable throwable) {
    }
}
