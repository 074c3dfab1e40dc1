/*
 * Routes incoming push messages to the handler that should act on them and, for a few kinds,
 * builds the system notification itself. processNotification first offers the raw key/value map to
 * the camera SDK and Swrve handlers; if neither takes it, the map is parsed into a GCMMessage and
 * passed down an if/else chain where the first matching branch wins, so the order of the checks
 * decides which handler sees a message. Most branches also require the message's user id to match
 * the signed-in user or the customer an installer acts for. postNotification turns a parsed
 * message into a notification with a localized body and an optional tap action.
 */
package com.lansalor.app.gcmutils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.lansalor.app.R;
import com.lansalor.app.account.Account;
import com.lansalor.app.account.InstallerAccount;
import com.lansalor.app.arlosmart.zonereadjustment.ActivityZoneReadjustmentNotificationProcessor;
import com.lansalor.app.camsdk.CamSdkPushHandler;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.geo.domain.GetRemoteGeoLocationsInteractor;
import com.lansalor.app.geo.location.LocationProviderReceiver;
import com.lansalor.app.activity.SplashActivity;
import com.lansalor.app.sip.call.doorbell.DoorbellCallProcessor;
import com.lansalor.app.smartanalytics.ArloDevicePushNotificationUtils;
import com.lansalor.app.smartanalytics.ArloSmartPendingIntentCreator;
import com.lansalor.app.smartanalytics.notification.NotificationIdFactory;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.extension.throwable.ThrowableKt;
import com.lansalor.app.utils.geo.GeoLocationsModuleUtils;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.devices.utils.NotificationUtils;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.notification.NotificationChannels;
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository;
import com.lansalor.emergencyaccess.data.notification.EmergencyResponse;
import com.lansalor.emergencyaccess.domain.alarm.dispatch.UpdateEmergencyResponseCachedStateInteractor;
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm;
import com.lansalor.externalservices.geo.BaseGeoLocation;
import com.lansalor.externalservices.geo.location.LocationMode;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.extensions.intent.PendingIntentKt;
import com.swrve.sdk.SwrvePushServiceDefault;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

import kotlin.Unit;

public class MessageReceivingUtils {
    /**
     * Locale.US keeps the digits and pattern output independent of the device locale.
     */
    public static final SimpleDateFormat formatter_yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public static final String TAG = MessageReceivingUtils.class.getName();

    /**
     * True for the Arlo6 action or for an alert whose localization key marks a geofencing change;
     * unlike most branches, this path does not check the user id.
     */
    private static boolean isGeofencingChangedEvent(GCMMessage msg) {
        return msg.getArloAction() == GCMMessage.ARLO_ACTION.Arlo6 ||
                (msg.getAlert() != null && msg.getAlert().getPnLocKey() == GCMMessage.PnLocKey.alertGeofencingChanged);
    }

    public static void processNotification(final String senderId, Map<String, String> mapMessage,
                                           final Context context,
                                           @NonNull NotificationIdFactory notificationIdFactory) {
        ArloLog.d(TAG, "processNotification message:");
        // Every key and value of the raw payload is logged before any handling.
        for (Map.Entry<String, String> entry : mapMessage.entrySet()) {
            ArloLog.d(TAG, entry.getKey() + ":" + entry.getValue());
        }

        // The || short-circuits, so Swrve only sees the map when the camera SDK handler returns
        // false; either one returning true ends processing with no parsing.
        if (CamSdkPushHandler.handle(context, senderId, mapMessage) || SwrvePushServiceDefault.handle(context, mapMessage)) {
            ArloLog.d(TAG, "message handled");
            return;
        }

        final GCMMessage gcm = new GCMMessage(notificationIdFactory);
        // Any Exception thrown synchronously while parsing or inside a branch is caught below and
        // reported instead of propagating to the caller.
        try {
            gcm.parseMessage(mapMessage);

            ArloLog.d(TAG, "Local userId: " + getCurrentUserId());
            ArloLog.d(TAG, "On behalf userId: " + getOnBehalfUserId());

            if (NewLoginNotificationProcessor.isSuitableNotification(gcm) && isCorrectUserId(gcm.getUserId())) {
                new NewLoginNotificationProcessor(context).process(gcm);
            } else if (EmergencyResponseNotificationProcessor.isSuitableNotification(gcm) && isCorrectUserId(gcm.getUserId())) {
                EmergencyAlarmStateRepository repository = AppSingleton.getInstance().getModuleProvider()
                    .getEmergencyAccessModule().getEmergencyAlarmStateRepository();
                final Alarm.EmergencyResponse alarm = EmergencyResponse.toAlarm(gcm.getEmergencyResponse());
                // The cached alarm state is updated first, and the notification is shown only from
                // onSuccess, so a failed update logs a warning with the alarm state and posts
                // nothing.
                new SuspendInteractorWrapper<>(new UpdateEmergencyResponseCachedStateInteractor(repository, alarm), new Callback<Unit>() {
                    @Override
                    public void onSuccess(Unit result) {
                        new EmergencyResponseNotificationProcessor(context, notificationIdFactory).process(gcm);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        ArloLog.w(TAG, "Failed to update cached value of the alarm state. " + alarm.getState(), error);
                    }
                }).invoke();
            } else if (SecurityActionNotificationProcessor.isSuitableNotification(gcm) && isCorrectUserId(gcm.getUserId())) {
                new SecurityActionNotificationProcessor(context).process(gcm);
            } else if (ActivityZoneReadjustmentNotificationProcessor.isSuitableNotification(gcm) && isCorrectUserId(gcm.getUserId())) {
                new ActivityZoneReadjustmentNotificationProcessor(context, notificationIdFactory).process(gcm);
            } else if (ArloDevicePushNotificationUtils.getInstance().isArloSmartMessage(gcm) && isCorrectUserId(gcm.getUserId())) {
                ArloDevicePushNotificationUtils.getInstance().handleMessage(context, gcm);
            } else if(isGeofencingChangedEvent(gcm)) {
                // report to Devices whether phone has enabled location services
                // and update the local geo locations
                ArloLog.d(TAG, "Processing Arlo6", true);
                // Any mode other than DISABLED counts as enabled.
                boolean isLocationEnabled = LocationProviderReceiver.getLocationMode() != LocationMode.DISABLED;

                // The lambda passed with the report starts a fetch of the remote geo locations;
                // success hands them to the geo location manager and failure falls back to a
                // general notification.
                HttpApi.getInstance().reportGeoDeviceLocationEnabled(isLocationEnabled,
                        devicesRoot -> new SuspendInteractorWrapper<>(new GetRemoteGeoLocationsInteractor(GeoLocationsModuleUtils.provideGeoLocationsRepository()), new Callback<List<? extends BaseGeoLocation>>() {
                            @Override
                            public void onSuccess(List<? extends BaseGeoLocation> result) {
                                AppSingleton.getInstance().getGeoLocationManager().onGeoLocationsLoaded(result);
                            }

                            @Override
                            public void onFailure(@NonNull Throwable error) {
                                // show General Notification
                                Intent notificationIntent = new Intent();
                                // NO_HISTORY keeps the splash screen out of the back stack once
                                // the user leaves it.
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                notificationIntent.setClass(context, SplashActivity.class);

                                postNotification(notificationIntent, context, gcm);
                            }
                        }).invoke());


            } else if (gcm.getArloAction() == GCMMessage.ARLO_ACTION.ArloModeFail) {
                // Without a knowledge-base article the intent stays null and the notification is
                // posted with no tap action.
                Intent intent = null;
                if (!TextUtils.isEmpty(gcm.getAlert().getKbArticle())) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    String kbArticleLocation = gcm.getAlert().getKbArticle();
                    Uri webpage = Uri.parse(kbArticleLocation);
                    intent.setData(webpage);
                }

                postNotification(intent, context, gcm);

            } else  if (HelpCenterNotificationProcessor.isSuitableNotification(gcm)) {
                // caseId is read from the raw map rather than the parsed message; Map.get yields
                // null when the key is absent.
                new HelpCenterNotificationProcessor(context, notificationIdFactory).process(gcm, mapMessage.get("caseId"));
            } else if (GeofencingModeChangeNotificationUtilsKt.isGeofencingModeChangeEvent(gcm) ||
                    isCorrectUserId(gcm.getUserId())) {
                // Because of the || in this branch's condition, any message that gets this far and
                // belongs to the current or on-behalf user is handled here, so the doorbell branch
                // below runs only for messages that are neither geofencing mode changes nor
                // addressed to those users.
                ArloDevicePushNotificationUtils.getInstance().handleMessage(context, gcm);
            } else if (gcm.getDoorbellCallInfo() != null) {
                try {
                    DoorbellCallProcessor.processDoorbellCallInfo(gcm.getDoorbellCallInfo());
                } catch (IllegalArgumentException e) {
                    // The whole payload, one key : value pair per line, becomes the message of a
                    // new IllegalArgumentException that wraps the original as its cause, so the
                    // log shows the data that failed.
                    StringBuilder messageBuilder = new StringBuilder();
                    messageBuilder.append("Message content\n");
                    if (mapMessage != null) {
                        for (Map.Entry<String, String> entry : mapMessage.entrySet()) {
                            messageBuilder.append(entry.getKey());
                            messageBuilder.append(" : ");
                            messageBuilder.append(entry.getValue());
                            messageBuilder.append('\n');
                        }
                    }
                    ArloLog.e(TAG, "Error during call initialization.", new IllegalArgumentException(messageBuilder.toString(), e));
                }
            }
        } catch (Exception e) {
            ThrowableKt.printStackTraceAndSendReport(e);
        }
    }

    /**
     * Matches either the signed-in user's id or the customer id an installer account acts for; a
     * null id never matches.
     */
    private static boolean isCorrectUserId(@Nullable String id) {
        if (id == null) {
            return false;
        }
        return id.equals(getCurrentUserId()) || id.equals(getOnBehalfUserId());
    }

    /**
     * Prefers the id held by VuezoneModel and falls back to the stored preference when that is
     * null, so the result can still be null if neither is set.
     */
    private static String getCurrentUserId() {
        String userId = VuezoneModel.getUserID();

        if (userId == null) {
            userId = PreferencesManagerProvider.getPreferencesManager().getUserId();
        }

        return userId;
    }

    /**
     * With a current account, only an InstallerAccount yields an id (its customer's); any other
     * account yields null. With no current account, the stored on-behalf id from preferences is
     * used.
     */
    private static String getOnBehalfUserId() {
        Account account = Account.current();
        String onBehalfUserId;
        if (account != null) {
            if (account instanceof InstallerAccount) {
                onBehalfUserId = ((InstallerAccount) account).getCustomerAccountInfo().getUserId();
            } else {
                onBehalfUserId = null;
            }
        } else {
            onBehalfUserId = PreferencesManagerProvider.getPreferencesManager().getOnBehalfUserId();
        }

        return onBehalfUserId;
    }

    /**
     * Uses the app name as the notification title.
     */
    private static void postNotification(Intent in, Context context, GCMMessage gcm) {
        postNotification(in, context,gcm,context.getString(R.string.app_name));
    }

    private static void postNotification(Intent in, Context context, GCMMessage gcm, String msgTitle) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String msg = gcm.getLocalizedMessage(context);
        // Each %@ is filled in order with the alert's localization parameters; for "Mode %@ on %@"
        // with ["Armed", "Home"] the text becomes "Mode Armed on Home". Extra parameters are
        // ignored, missing ones leave %@ in place, and quoteReplacement keeps $ and \ in a
        // parameter literal.
        if (msg.contains("%@")) {
            if ((gcm.getAlert() != null) && (gcm.getAlert().getListLocParameters() != null)) {
                for (String p : gcm.getAlert().getListLocParameters()) {
                    msg = msg.replaceFirst("%@", Matcher.quoteReplacement(p));
                }
            }
        }
        // BigTextStyle lets the full message show when expanded instead of one truncated line.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NotificationChannels.DEFAULT.id())
                .setSmallIcon(R.drawable.arlo_small_icon)
                .setContentTitle(msgTitle)
                .setContentText(msg)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg));

        // Runs only below Android O, the release that introduced notification channels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationUtils.getInstance().setNotificationPreferences(mBuilder);
        }

        if (in != null) {
            final int requestCode = ArloSmartPendingIntentCreator.getPendingIntentRequestCode();
            // FLAG_CANCEL_CURRENT replaces any existing pending intent with the same request code,
            // and FLAG_ONE_SHOT lets it fire only once.
            PendingIntent intent = PendingIntent.getActivity(
                    context,
                    requestCode,
                    in,
                    PendingIntentKt.withImmutability(PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT)
            );
            mBuilder.setContentIntent(intent);
        }

        // A count of zero or less leaves the badge number unset.
        if (gcm.getCount() > 0) {
            mBuilder.setNumber(gcm.getCount());
        }

        Notification notification = mBuilder.getNotification();
        // Posting with the message's notification id replaces an earlier notification that used
        // the same id.
        mNotificationManager.notify(gcm.getNotificationId(), notification);
    }
}
