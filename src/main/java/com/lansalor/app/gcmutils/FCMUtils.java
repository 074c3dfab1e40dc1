/*
 * Obtains and stores the Firebase Cloud Messaging token for push notifications and reports the
 * outcome through callbacks. registerForPushNotifications first looks for a token already held by
 * VuezoneModel in memory or preferences. Only when none exists, and the caller allows it, does it
 * call register, which asks Firebase for the instance ID token, stores it through
 * VuezoneModel.setFcmRegistrationId and signals an IAsyncResponseProcessor. onNewTokenGenerated
 * stores a refreshed token and, for a logged-in user, sends it to the server through the smart
 * device updater. The file also holds two enums that turn hub light colors and blink frequencies
 * into localized labels.
 */
package com.lansalor.app.gcmutils;

import android.content.Context;

import com.lansalor.app.R;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.app.geo.OnPushTokenAddedListener;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.VuezoneModel;
import com.google.firebase.iid.FirebaseInstanceId;

public class FCMUtils {
    public static final String TAG = FCMUtils.class.getName();

    /**
     * Results reach the caller only through onHttpFinished, and success is true only after the
     * token has been stored. The response code is -1 and the text null on every call made here,
     * because no HTTP request is involved.
     */
    public static void register(Context context, IAsyncResponseProcessor asyncResponseProcessor) {
        try {

            boolean isPlayServicesAvailable = AppSingleton.getInstance().isGooglePlayServicesAvailable();


            if (!isPlayServicesAvailable) {
                ArloLog.e(TAG, "Google Play services not available");
                asyncResponseProcessor.onHttpFinished(false, -1, null);
            } else {

                // The token arrives asynchronously, so the caller is notified from the completion
                // listener rather than before register returns.
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                ArloLog.e(TAG, "Registration: getInstanceId failed", task.getException());
                                asyncResponseProcessor.onHttpFinished(false, -1, null);
                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            VuezoneModel.setFcmRegistrationId(token);
                            asyncResponseProcessor.onHttpFinished(true, -1, null);

                        });
            }

        } catch (Throwable e) {
            // Catches anything thrown while checking Play services or starting the Firebase
            // request and reports it as a failure; a missing exception message gets a generic log
            // line instead.
            if (e.getMessage() != null) {
                ArloLog.e(TAG, "Error " + e.getMessage());
            } else {
                ArloLog.e(TAG, "Error in GCM Register");
            }

            asyncResponseProcessor.onHttpFinished(false, -1, null);
        }
    }

    public static void unregisterFromPushNotifications(Context context) {
    }

    /**
     * The types of light colors an arlohub light can be.
     */
    public enum LIGHT_COLOR {
        none,
        green,
        yellow,
        red,
        blue,
        white;

        /**
         * Returns the localized label from the app's string resources rather than the constant
         * name, so the result suits display but cannot be passed back to valueOf.
         */
        @Override
        public String toString() {
            switch (this) {
                case none:
                    return AppSingleton.getInstance().getString(R.string.label_none);
                case green:
                    return AppSingleton.getInstance().getString(R.string.common_word_color_green);
                case yellow:
                    return AppSingleton.getInstance().getString(R.string.common_word_color_yellow);
                case blue:
                    return AppSingleton.getInstance().getString(R.string.common_word_color_blue);
                case red:
                    return AppSingleton.getInstance().getString(R.string.common_word_color_red);
                case white:
                    return AppSingleton.getInstance().getString(R.string.common_word_color_white);
                default:
                    return AppSingleton.getInstance().getString(R.string.common_word_color_green);
            }
        }

    }

    /**
     * The types of light frequencies an arlohub light can be.
     */
    public enum LIGHT_FREQUENCY {
        low,
        medium,
        high;

        /**
         * Like LIGHT_COLOR, maps each frequency to a localized display label.
         */
        @Override
        public String toString() {
            switch (this) {
                case low:
                    return AppSingleton.getInstance().getString(R.string.system_settings_notifications_label_led_blinking_frequency_low);
                case medium:
                    return AppSingleton.getInstance().getString(R.string.system_settings_notifications_label_led_blinking_frequency_medium);
                case high:
                    return AppSingleton.getInstance().getString(R.string.system_settings_notifications_label_led_blinking_frequency_high);
                default:
                    return AppSingleton.getInstance().getString(R.string.system_settings_notifications_label_led_blinking_frequency_medium);
            }
        }
    }


    /**
     * Each branch ends by telling the optional listener whether a token is available, either
     * directly or through the register callback. A stored token is reused without contacting
     * Firebase. When none exists and registerIfMissing is true, register runs, and on success this
     * method is re-entered with registerIfMissing false so that it reads the newly stored token.
     * If that read still finds nothing, the else branch reports failure instead of registering
     * again, which limits the retry to one round.
     */
    public static void registerForPushNotifications(final Context context, boolean registerIfMissing, final OnPushTokenAddedListener onPushTokenAddedListener) {

        final String registrationId = VuezoneModel.getFcmRegistrationIdFromMemoryOrPreferences();
        if (registrationId != null) {
            if (FeatureAvailability.isLoggingEnabled())
                ArloLog.d(TAG, "registrationId - " + registrationId);

            // Stores the found token again through the same setter that register uses.
            VuezoneModel.setFcmRegistrationId(registrationId);
            if (onPushTokenAddedListener != null)
                onPushTokenAddedListener.onPushTokenRequestCompleted(true);


        } else if (registerIfMissing) {
            register(context, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int responseCode, String responseText) {
                    if (success) {
                        FCMUtils.registerForPushNotifications(context, false, onPushTokenAddedListener);
                    } else {
                        if (onPushTokenAddedListener != null)
                            onPushTokenAddedListener.onPushTokenRequestCompleted(false);
                    }
                }
            });
        } else {
            ArloLog.e(TAG, "Failed registering device on FCM.");
            if (onPushTokenAddedListener != null)
                onPushTokenAddedListener.onPushTokenRequestCompleted(false);
        }
    }

    /**
     * Stores the token in every case, but sends it to the server through the smart device updater
     * only while a user is logged in.
     */
    public static void onNewTokenGenerated(String token) {
        VuezoneModel.setFcmRegistrationId(token);
        if (VuezoneModel.isLoggedIn()) {
            AppSingleton.getInstance().getSmartDevicesManager().getUserSmartDeviceUpdater()
                    .withPushToken(token)
                    .update();
        }

    }


}
