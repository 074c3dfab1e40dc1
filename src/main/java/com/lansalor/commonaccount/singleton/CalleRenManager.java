package com.lansalor.commonaccount.singleton;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

import com.lansalor.commonaccount.CommonAccountManager;

/**
 * Holds the device-pairing notification that a second-factor request shows while the sign-in
 * screens wait for the user's answer.
 */
public class CalleRenManager {

    /**
     * Id under which the pairing notification is shown.
     */
    public static final int PAIRING_NOTIFICATION_ID = 4871;

    private static CalleRenManager instance;

    private CalleRenManager() {
    }

    public static synchronized CalleRenManager getInstance() {
        if (instance == null) {
            instance = new CalleRenManager();
        }
        return instance;
    }

    /**
     * Takes the pairing notification off the screen once it was answered; nothing happens while no
     * screen of the app is open.
     */
    public void removeNotification() {
        Activity activity = CommonAccountManager.getInstance().getCurrentActivity();
        if (activity != null) {
            NotificationManagerCompat.from(activity).cancel(PAIRING_NOTIFICATION_ID);
        }
    }
}
