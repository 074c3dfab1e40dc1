/*
 * Posts and cancels Android notifications for the app and applies the user's light, vibration and
 * sound preferences to them. postNotification either takes a builder the caller supplies or builds
 * one from title, text and intent. It then calls setupDefaults, which sets the icon and
 * auto-cancel and, unless the notification is silent, calls setNotificationPreferences. The light
 * colour and blink frequency are stored as enum constant names and turned back into colours and
 * durations here. If a sound preference points to a file URI, it is converted in the background to
 * a content URI and saved for later notifications. All work uses the application context from the
 * dependency container.
 */
package com.lansalor.devices.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.lansalor.devices.R;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.utils.notification.NotificationChannels;
import com.lansalor.devices.utils.uri.UriUtils;
import com.lansalor.logger.ArloLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class NotificationUtils {
    public final static String TAG = NotificationUtils.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static NotificationUtils instance = null;

    /**
     * The constant names (for example "red") are the stored preference values. toString returns
     * localized labels for display instead.
     */
    public enum LIGHT_COLOR
    {
        none,
        green,
        yellow,
        red,
        blue,
        white;

        @Override
        public String toString()
        {
            switch (this)
            {
                case red:
                    return getContext().getString(com.lansalor.commonresources.R.string.common_word_color_red);

                case yellow:
                    return getContext().getString(com.lansalor.commonresources.R.string.common_word_color_yellow);

                case green:
                    return getContext().getString(com.lansalor.commonresources.R.string.common_word_color_green);

                case white:
                    return getContext().getString(com.lansalor.commonresources.R.string.common_word_color_white);

                case blue:
                    return getContext().getString(com.lansalor.commonresources.R.string.common_word_color_blue);

                case none:
                    return getContext().getString(com.lansalor.commonresources.R.string.label_none);
            }
            // Every constant has a case above; this line exists only so that the method returns a
            // value on all paths, and it gives the green label.
            return getContext().getString(com.lansalor.commonresources.R.string.common_word_color_green);
        }
    }

    public enum LIGHT_FREQUENCY
    {
        low,
        medium,
        high;

        @Override
        public String toString()
        {
            switch (this)
            {
                case low:
                    return getContext().getString(com.lansalor.commonresources.R.string.system_settings_notifications_label_led_blinking_frequency_low);

                case medium:
                    return getContext().getString(com.lansalor.commonresources.R.string.system_settings_notifications_label_led_blinking_frequency_medium);

                case high:
                    return getContext().getString(com.lansalor.commonresources.R.string.system_settings_notifications_label_led_blinking_frequency_high);
            }
            return getContext().getString(com.lansalor.commonresources.R.string.system_settings_notifications_label_led_blinking_frequency_medium);
        }
    }

    public static NotificationUtils getInstance() {
        if (instance == null) {
            instance = new NotificationUtils();
        }

        return instance;
    }

    /**
     * Does nothing for a null notification. The id is passed to the notification manager, so
     * posting again with the same id replaces the earlier notification.
     */
    public void postNotification(@Nullable ArloNotification arloNotification, int id)
    {
        if (arloNotification == null)
        {
            return;
        }

        Context context = getContext().getApplicationContext();
        NotificationCompat.Builder notificationBuilder;
        if (arloNotification.getBuilder() != null)
        {
            // A builder supplied by the caller is used unchanged except for the defaults that
            // setupDefaults adds below.
            notificationBuilder = arloNotification.getBuilder();
        }
        else
        {
            // Built builders go on the default channel and use the app name when there is no
            // title. The text is also set as big text, so it can expand past one line.
            notificationBuilder = new NotificationCompat.Builder(context, NotificationChannels.DEFAULT.id());

            if (arloNotification.getTitle() != null)
            {
                notificationBuilder.setContentTitle(arloNotification.getTitle());
            } else {
                notificationBuilder.setContentTitle(context.getString(R.string.app_name));
            }

            notificationBuilder.setContentText(arloNotification.getText())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(arloNotification.getText()));

            if(arloNotification.getPendingIntent() != null)
            {
                notificationBuilder.setContentIntent(arloNotification.getPendingIntent());
            }
        }

        // This runs for both kinds of builder, so every posted notification gets the app icon and
        // auto-cancel.
        setupDefaults(notificationBuilder, arloNotification.isSilent());

        NotificationManager notMgr = (NotificationManager)getContext().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notMgr.notify(id, notificationBuilder.build());

    }

    public void hideNotification(int id) {
        NotificationManager notMgr = (NotificationManager)getContext().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // After cancelling, the removal interactor is told about the id, so other code can react
        // to the notification going away.
        notMgr.cancel(id);

        CoreDevicesModule.INSTANCE.getDependencies().provideNotificationRemovedInteractor().invoke(id);
    }

    /**
     * Turns the stored frequency name into an on/off blink time in milliseconds: low is 800,
     * medium is 500 and high is 200.
     */
    public int getLightsDurationMS()
    {
        final int mediumTime = 500;
        try
        {
            // valueOf throws for a null or unknown name. The catch below then falls back to the
            // medium time of 500 ms.
            LIGHT_FREQUENCY frequency = LIGHT_FREQUENCY.valueOf(getNotificationLightFrequencyPreference());
            final int lowTime = 800;
            final int highTime = 200;
            switch (frequency)
            {
                case low:
                    return lowTime;

                case medium:
                    return mediumTime;

                case high:
                    return highTime;
            }
        }
        catch (Exception e)
        {
            //do nothing
        }

        return mediumTime;
    }

    /**
     * Turns the stored colour name into an Android colour int. An unknown or missing name, and
     * also none, gives green.
     */
    public int getLightsColor()
    {
        final int greenColor = Color.GREEN;
        try
        {
            LIGHT_COLOR color = LIGHT_COLOR.valueOf(getNotificationLightColorPreference());
            switch (color)
            {
                case red:
                    return Color.RED;

                case yellow:
                    return Color.YELLOW;

                case green:
                    return Color.GREEN;

                case white:
                    return Color.WHITE;

                case blue:
                    return Color.BLUE;
                // none still returns green; setNotificationPreferences skips the lights completely
                // for none before calling this.
                case none:
                    return greenColor;
            }
        }
        catch (Exception e)
        {
            //do nothing
        }

        return greenColor;
    }

    /**
     * The preferences are applied only to non-silent notifications, so silent ones get no lights,
     * vibration or sound settings.
     */
    private void setupDefaults(NotificationCompat.Builder notificationBuilder, boolean isSilent)
    {
        notificationBuilder.setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true);

        if (!isSilent)
        {
            setNotificationPreferences(notificationBuilder);
        }
    }

    public void setNotificationPreferences(NotificationCompat.Builder notificationBuilder)
    {
        // Any stored value other than none, even an unknown one, sets the lights; getLightsColor
        // falls back to green.
        if (!LIGHT_COLOR.none.name().equals(getNotificationLightColorPreference()))
        {
            //led color
            int ledColor = getLightsColor();
            // The same value is used for on and off time, so the light blinks evenly. For example,
            // a high frequency gives 200 ms on and 200 ms off.
            int ledBlinkMS = getLightsDurationMS();
            notificationBuilder.setLights(ledColor, ledBlinkMS, ledBlinkMS);
        }
        // A bitmask of Notification defaults, built from the vibrate and sound preferences and
        // applied once at the end.
        int defaults = 0;

        //vibrate
        if (getNotificationVibratePreference())
        {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        // The sound preference has three special cases: null or the system default URI gives the
        // default sound, a fixed "none" marker gives no sound, and any other value is treated as a
        // URI.
        String notificationSoundUriString = getNotificationToneURIPreference();

        //if no sound is set or the default sound is set, use the default sound
        if (notificationSoundUriString == null ||
                notificationSoundUriString.equals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()))
        {
            defaults |= Notification.DEFAULT_SOUND;
        }
        else if (!"com.lansalor.app.NOTIFICATION_URI_NONE".equals(notificationSoundUriString))
        {
            // Any other string is parsed as a URI. Content and other non-file URIs are passed
            // straight to the builder.
            Uri notificationUri = Uri.parse(notificationSoundUriString);

            if (! UriUtils.isFileUri(notificationUri)) {
                notificationBuilder.setSound(notificationUri);
            } else {
                // file uris are converted for later use; the default sound is used meanwhile
                convertNotificationSoundUriAndSave(notificationUri);
                defaults |= Notification.DEFAULT_SOUND;
            }
        }

        // setDefaults is called last and with the full mask, so vibration and default sound are
        // applied together. A mask of zero adds neither.
        notificationBuilder.setDefaults(defaults);
    }

    private String getNotificationLightColorPreference()
    {
        return PreferencesManagerProvider.getPreferencesManager().getNotificationLightColor();
    }

    private boolean getNotificationVibratePreference()
    {
        return PreferencesManagerProvider.getPreferencesManager().getNotificationVibrate();
    }

    private String getNotificationToneURIPreference()
    {
        return PreferencesManagerProvider.getPreferencesManager().getNotificationToneUri();
    }

    public String getNotificationLightFrequencyPreference()
    {
        return PreferencesManagerProvider.getPreferencesManager().getNotificationLightFrequency();
    }

    /**
     * Conversion runs through UriUtils and reports back in a callback. On success, the content URI
     * string replaces the stored file URI, so later notifications go straight to setSound. On
     * failure, the preference is kept, and the next notification tries the conversion again.
     */
    private void convertNotificationSoundUriAndSave(@NonNull Uri firstUri) {
        UriUtils.convertFileToContentUri(firstUri, new Function1<Uri, Unit>() {
            @Override
            public Unit invoke(Uri uri) {
                if (uri != null) {
                    ArloLog.d(TAG, "Notification sound uri converted successful: " + uri);
                    PreferencesManagerProvider.getPreferencesManager().setNotificationToneUri(uri.toString());
                } else {
                    ArloLog.w(TAG, "Notification sound uri convert failed " + firstUri);
                }

                return Unit.INSTANCE;
            }
        });
    }

    private static Context getContext(){
        return CoreDevicesModule.INSTANCE.getDependencies().getContext();
    }
}
