/*
 * Builds and posts system notifications and applies the user's light, vibration and sound
 * preferences to them. postNotification either reuses a builder supplied by the ArloNotification
 * or builds one on the default channel from its title, text and pending intent. setupDefaults then
 * adds the small icon and auto-cancel and, unless the notification is silent,
 * setNotificationPreferences reads the preference values through VuezoneModel. The LIGHT_FREQUENCY
 * and LIGHT_COLOR enums map stored preference names to blink timings, colors and localized labels.
 * A file sound URI is converted and saved in the background, while the current notification falls
 * back to the default sound.
 */
package com.lansalor.app.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.lansalor.app.R;
import com.lansalor.app.utils.notification.NotificationChannels;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.app.utils.uri.UriUtils;
import com.lansalor.logger.ArloLog;

import kotlin.Unit;

public class NotificationUtils {
    public static final String TAG = "NotificationUtils";

    private static NotificationUtils instance;

    /**
     * Created lazily on first call; the class keeps no other state.
     */
    public static NotificationUtils getInstance() {
        if (instance == null)
            instance = new NotificationUtils();

        return instance;
    }


    public void postNotification(ArloNotification notification, int id) {
        if (notification == null) {
            return; // do nothing
        }

        Context context = AppSingleton.getInstance().getApplicationContext();
        NotificationCompat.Builder builder = null;

        // A supplied builder is used as is: the notification's title, text and pending intent are
        // not applied, but setupDefaults below still changes that builder.
        if (notification.getBuilder() != null) { // the builder was created already for us, just use it
            builder = notification.getBuilder();
        } else {
            builder = new NotificationCompat.Builder(context, NotificationChannels.DEFAULT.id());

            if (notification.getTitle() != null) {
                builder.setContentTitle(notification.getTitle());
            } else {
                // Without a title the app name is shown.
                builder.setContentTitle(context.getString(R.string.app_name));
            }

            // BigTextStyle lets the expanded notification show the whole text instead of one
            // truncated line.
            builder.setContentText(notification.getText()).setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getText())); // more to show

            if (notification.getPendingIntent() != null) { // set the PendingIntent for redirection
                builder.setContentIntent(notification.getPendingIntent());
            }
        }

        // style up the icons, etc.
        setupDefaults(builder, notification.isSilent());

        NotificationManager mNotifyMgr = (NotificationManager) AppSingleton.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with an id that is already showing replaces that notification.
        mNotifyMgr.notify(id, builder.build());
    }

    public void hideNotification(int id) {
        NotificationManager mNotifyMgr = (NotificationManager) AppSingleton.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(id);
        // Reports the cancelled id to the id factory so its bookkeeping matches what is on screen.
        AppSingleton.getInstance().getModuleProvider().getNotificationModule().getNotificationIdFactory().onNotificationRemoved(id);
    }

    public int getLightsDurationMS() {
        int result;
        try {
            // valueOf matches constant names, not the localized toString labels; an unknown name
            // throws IllegalArgumentException and null throws NullPointerException, and both fall
            // back to 500 ms. For example "high" gives 200 ms on and 200 ms off.
            switch (LIGHT_FREQUENCY.valueOf(VuezoneModel.getNotificationLightFrequencyPreference())) {
                case low:
                    result = 800;
                    break;
                case high:
                    result = 200;
                    break;
                default:
                    result = 500;
                    break;
            }
        } catch (Exception e) {
            result = 500;
        }
        return result;
    }

    public int getLightsColor() {
        int result;
        try {
            // "green", "none" and any unparsable value all give green; "none" never reaches here
            // from setNotificationPreferences because lights are skipped for it.
            switch (LIGHT_COLOR.valueOf(VuezoneModel.getNotificationLightColorPreference())) {
                case yellow:
                    result = Color.YELLOW;
                    break;
                case blue:
                    result = Color.BLUE;
                    break;
                case red:
                    result = Color.RED;
                    break;
                case white:
                    result = Color.WHITE;
                    break;
                default: // treat green & none as green
                    result = Color.GREEN;
                    break;
            }
        } catch (Exception e) {
            result = Color.GREEN;
        }
        return result;
    }


    private void setupDefaults(NotificationCompat.Builder builder, boolean silent) { // putting the default stuff here, like small icon
        builder.setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true);

        // A silent notification gets no lights, vibration, sound or setDefaults call at all.
        if (!silent) {
            setNotificationPreferences(builder);
        }
    }

    public void setNotificationPreferences(NotificationCompat.Builder builder) {
        // set the lights unless the color preference is none
        if (!LIGHT_COLOR.none.name().equals(VuezoneModel.getNotificationLightColorPreference())) {
            int lightsColor = getLightsColor();
            int lightsDurationMS = getLightsDurationMS();
            builder.setLights(lightsColor, lightsDurationMS, lightsDurationMS);
        }
        // set the vibration & tone
        int defValue = 0;
        if (VuezoneModel.getNotificationVibratePreference()) {
            defValue |= Notification.DEFAULT_VIBRATE;
        }

        String pref = VuezoneModel.getNotificationToneURIPreference();
        // A missing preference or one equal to the system default notification tone both mean the
        // default sound flag.
        if (pref == null || pref.equals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString())) { // default
            defValue |= Notification.DEFAULT_SOUND; // nice default notification sound
        } else if (!"com.lansalor.app.NOTIFICATION_URI_NONE".equals(pref)) { // not none, perhaps something else
            Uri uri = Uri.parse(pref);
            // File URIs are never passed to setSound; the conversion runs in the background and
            // this notification uses the default sound instead.
            if (!UriUtils.isFileUri(uri)) {
                builder.setSound(uri);
            }
            else {
                convertNotificationSoundUriAndSave(uri);
                defValue |= Notification.DEFAULT_SOUND; // nice default notification sound
            }
        }

        // Called even when defValue is 0, which leaves the builder with no default sound or
        // vibration.
        builder.setDefaults(defValue);
    }

    private void convertNotificationSoundUriAndSave(Uri fileUri) {
        // The callback runs when conversion finishes; a null URI means it failed and nothing is
        // saved. Unit.INSTANCE is returned because the callback is a Kotlin function type.
        UriUtils.convertFileToContentUri(fileUri, uri -> {
            if(uri != null){
                ArloLog.d(TAG, "Notification sound uri converted successful: " + uri);
                // Stores the converted URI as the notification tone URI preference.
                PreferencesManagerProvider.getPreferencesManager().setNotificationToneUri(uri.toString());
            }else{
                ArloLog.w(TAG, "Notification sound uri convert failed "+fileUri);
            }
            return Unit.INSTANCE;
        });

    }

    public enum LIGHT_FREQUENCY {
        low,
        medium,
        high;

        /**
         * Returns a localized label for display, so stored preferences must use name(), which
         * valueOf in getLightsDurationMS can parse back.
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

    public enum LIGHT_COLOR {
        none,
        green,
        yellow,
        red,
        blue,
        white;

        /**
         * Display labels only; the stored preference compared in setNotificationPreferences is the
         * constant name, for example "none".
         */
        @Override
        public String toString() {
            switch (this) {
                case none:
                    return AppSingleton.getInstance().getString(R.string._None_);

                case green:
                    return AppSingleton.getInstance().getString(com.lansalor.commonresources.R.string.common_word_color_green);

                case yellow:
                    return AppSingleton.getInstance().getString(com.lansalor.commonresources.R.string.common_word_color_yellow);

                case blue:
                    return AppSingleton.getInstance().getString(com.lansalor.commonresources.R.string.common_word_color_blue);

                case red:
                    return AppSingleton.getInstance().getString(com.lansalor.commonresources.R.string.common_word_color_red);

                case white:
                    return AppSingleton.getInstance().getString(com.lansalor.commonresources.R.string.common_word_color_white);

                default:
                    return AppSingleton.getInstance().getString(com.lansalor.commonresources.R.string.common_word_color_green);
            }
        }
    }
}
