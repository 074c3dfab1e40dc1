package com.lansalor.commonaccount.util;

/**
 * Values shared by the sign-in screens.
 */
public class Constants {

    /**
     * The answer last picked on a device-pairing notification: 1 approve, 2 deny, 0 none. Set by
     * NotificationActionActivity before it brings the waiting screen back to the front.
     */
    public static int NOTIFICATION_ACTION = 0;
}
