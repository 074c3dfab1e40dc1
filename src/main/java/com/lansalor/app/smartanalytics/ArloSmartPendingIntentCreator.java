/*
 * Builds the PendingIntents that Arlo Smart push notifications attach to their taps and action
 * buttons, each from an ArloDevicePushNotification. Service actions go straight to
 * ArloSmartActionService through its intent factories. Most activity actions first build a
 * PendingIntent for the target screen, such as SplashActivity, MainActivity, the E911 call screen,
 * siren confirmation or the friend list. createIntentBroadcastPendingIntent then wraps that
 * PendingIntent in a second activity PendingIntent aimed at ArloSmartActionActivity, which carries
 * the inner one in a Bundle. Every PendingIntent made here takes a new request code from the
 * static counter in getPendingIntentRequestCode, so all instances share one sequence.
 */
package com.lansalor.app.smartanalytics;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.dashboard.DashboardFlow;
import com.lansalor.app.e911.E911CallManager;
import com.lansalor.app.main.MainActivity;
import com.lansalor.app.activity.SplashActivity;
import com.lansalor.app.sip.call.CallFriendListActivity;
import com.lansalor.app.siren.SirenConfirmationActivity;
import com.lansalor.app.smartanalytics.notification.background.ArloSmartActionActivity;
import com.lansalor.app.smartanalytics.notification.background.ArloSmartActionService;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.routines.domain.modes.ModeType;
import com.lansalor.ui.extensions.intent.PendingIntentKt;

/**
 * Holds no per-instance state, so any instance gives the same results; the only shared state is
 * the static request-code counter.
 */
public class ArloSmartPendingIntentCreator {

    /**
     * The last request code handed out. It starts at 0, so the first code is 1.
     */
    private static int pendingIntentRequestCode = 0;

    @NonNull
    public PendingIntent createEmergencyResponseActionIntent(@NonNull Context context, @NonNull ArloDevicePushNotification notification) {
        // The emergency-response builders differ only in the ARLO_SMART_ACTION value (4, 5 or 6),
        // which SplashActivity reads together with the parcelled notification.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true);
        intent.putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification);
        intent.putExtra("com.lansalor.app.ARLO_SMART_ACTION", 4);

        // The inner PendingIntent uses one request code, and the wrapper built in
        // createIntentBroadcastPendingIntent uses a second one, so each call advances the counter
        // by two.
        PendingIntent activityPendingIntent = PendingIntent.getActivity(
                context,
                getPendingIntentRequestCode(),
                intent,
                PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT)
        );
        // The caller receives the wrapper aimed at ArloSmartActionActivity, not the SplashActivity
        // PendingIntent, which travels inside it as an extra.
        return createIntentBroadcastPendingIntent(context, notification, activityPendingIntent);
    }

    @NonNull
    public PendingIntent createEmergencyResponseAlarmIntent(@NonNull Context context, @NonNull ArloDevicePushNotification notification) {
        // Same as the action variant above, but with action value 5.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true);
        intent.putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification);
        intent.putExtra("com.lansalor.app.ARLO_SMART_ACTION", 5);

        PendingIntent activityPendingIntent = PendingIntent.getActivity(
                context,
                getPendingIntentRequestCode(),
                intent,
                PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT)
        );
        return createIntentBroadcastPendingIntent(context, notification, activityPendingIntent);
    }

    @NonNull
    public PendingIntent createEmergencyResponseCallFriendIntent(@NonNull Context context, @NonNull ArloDevicePushNotification notification) {
        // Same pattern again, with action value 6.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true);
        intent.putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification);
        intent.putExtra("com.lansalor.app.ARLO_SMART_ACTION", 6);

        PendingIntent activityPendingIntent = PendingIntent.getActivity(
                context,
                getPendingIntentRequestCode(),
                intent,
                PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT)
        );
        return createIntentBroadcastPendingIntent(context, notification, activityPendingIntent);
    }

    @NonNull
    public PendingIntent createRunAppWithFocusCameraActionIntent(@NonNull Context context, @NonNull ArloDevicePushNotification notification) {
        // Unlike the emergency builders, this intent sets no FLAG_CLOSE_SYSTEM_DIALOGS extra; it
        // carries only the notification and action value 1.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification);
        intent.putExtra("com.lansalor.app.ARLO_SMART_ACTION", 1);

        PendingIntent activityPendingIntent = PendingIntent.getActivity(
                context,
                getPendingIntentRequestCode(),
                intent,
                PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
        return createIntentBroadcastPendingIntent(context, notification, activityPendingIntent);
    }

    @NonNull
    public PendingIntent createRunAppWithPlayClipActionIntent(@NonNull Context context, @NonNull ArloDevicePushNotification notification) {
        // Identical to the focus-camera builder except that the action value is 3.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification);
        intent.putExtra("com.lansalor.app.ARLO_SMART_ACTION", 3);

        PendingIntent activityPendingIntent = PendingIntent.getActivity(
                context,
                getPendingIntentRequestCode(),
                intent,
                PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
        return createIntentBroadcastPendingIntent(context, notification, activityPendingIntent);
    }

    @NonNull
    public PendingIntent createDeleteNotificationIntent(Context context, @NonNull ArloDevicePushNotification notification) {
        // This is the only builder here that uses FLAG_UPDATE_CURRENT. If a request code repeats
        // with an equal intent, the existing PendingIntent keeps its identity and gets the new
        // extras instead of being cancelled. The service PendingIntent is returned directly, with
        // no ArloSmartActionActivity wrapper.
        return PendingIntent.getService(context, getPendingIntentRequestCode(),
                ArloSmartActionService.getDeleteIntent(context, notification), PendingIntentKt.withImmutability(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @NonNull
    public PendingIntent createFeedbackCorrectIntent(Context context, @NonNull ArloDevicePushNotification notification) {
        // Service actions like this one need no screen, so they are not wrapped; each call
        // consumes a single request code.
        return PendingIntent.getService(context, getPendingIntentRequestCode(),
                ArloSmartActionService.getFeedbackIntent(context, notification), PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
    }

    @NonNull
    public PendingIntent createDeactivatePanicIntent(Context context, @NonNull ArloDevicePushNotification notification) {
        return PendingIntent.getService(context, getPendingIntentRequestCode(),
                ArloSmartActionService.getDeactivatePanicIntent(context, notification), PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
    }

    @NonNull
    public PendingIntent createActivateSirenIntent(Context context, @NonNull ArloDevicePushNotification notification) {
        return PendingIntent.getService(context, getPendingIntentRequestCode(),
                ArloSmartActionService.getActivateSirenIntent(context, notification), PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
    }

    @NonNull
    public PendingIntent createActivateModeIntent(Context context, @NonNull ArloDevicePushNotification notification, @NonNull ModeType modeType) {
        // The chosen ModeType is passed into the service intent, so each mode button gets its own
        // PendingIntent with a separate request code.
        return PendingIntent.getService(context, getPendingIntentRequestCode(),
                ArloSmartActionService.getActivateModeIntent(context, notification, modeType), PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
    }

    @NonNull
    public PendingIntent createResetEntryExitDelayIntent(Context context, @NonNull ArloDevicePushNotification notification) {
        return PendingIntent.getService(context, getPendingIntentRequestCode(),
                ArloSmartActionService.getResetEntryExitDelayIntent(context, notification), PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
    }

    @NonNull
    public PendingIntent createEmergencyTabIntent(Context context, @NonNull ArloDevicePushNotification notification) {
        // SplashActivity's companion builds the launch intent, so the extras it carries are set
        // there rather than in this class.
        PendingIntent activityPendingIntent = PendingIntent.getActivity(
                context,
                getPendingIntentRequestCode(),
                SplashActivity.Companion.getEmergencyTabIntent(context, notification),
                PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
        return createIntentBroadcastPendingIntent(context, notification, activityPendingIntent);
    }

    @NonNull
    public PendingIntent createDashboardTabIntent(Context context, @NonNull ArloDevicePushNotification notification,
                                                  @NonNull DashboardFlow dashboardFlow) {
        // dashboardFlow is forwarded unchanged to decide which dashboard destination
        // SplashActivity opens.
        PendingIntent activityPendingIntent = PendingIntent.getActivity(
                context,
                getPendingIntentRequestCode(),
                SplashActivity.Companion.getDashBoardTabIntent(context, notification, dashboardFlow),
                PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
        return createIntentBroadcastPendingIntent(context, notification, activityPendingIntent);
    }

    @NonNull
    public PendingIntent createDeviceRequestActionIntent(@NonNull Context context, @NonNull ArloDevicePushNotification notification) {
        // Like the other service actions, this is returned unwrapped with FLAG_CANCEL_CURRENT.
        return PendingIntent.getService(
                context,
                getPendingIntentRequestCode(),
                ArloSmartActionService.getDeviceRequestIntent(context, notification),
                PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
    }

    @NonNull
    public PendingIntent createFeedbackIncorrectIntent(Context context, @NonNull ArloDevicePushNotification notification) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true);
        intent.putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification);
        intent.putExtra("com.lansalor.app.ARLO_SMART_ACTION", 2);
        // Unlike the other SplashActivity builders, this returns the activity PendingIntent
        // directly without the ArloSmartActionActivity wrapper, so it uses only one request code.
        return PendingIntent.getActivity(context, getPendingIntentRequestCode(), intent, PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
    }

    @NonNull
    public PendingIntent createE911Intent(Context context, @NonNull ArloDevicePushNotification notification, String emergencyId) {
        Intent intent;
        // The target depends on whether VuezoneModel.getTokenFromStaticStorage() returns null at
        // the moment the notification is built, not when it is tapped.
        if (VuezoneModel.getTokenFromStaticStorage() == null) {
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true);
            // With no token, MainActivity is opened with START_E911 set, and emergencyId is not
            // used on this path.
            intent.putExtra("com.lansalor.app.START_E911", true);
        } else {
            // With a token, E911CallManager builds the call intent for emergencyId. The extras
            // then ask for call confirmation, mark the intent as coming from a push notification,
            // and set ALLOW_E911_CALL_ACTIVITY_MINIMIZE to false.
            intent = E911CallManager.createE911CallIntent(context, emergencyId);
            intent.putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true);
            intent.putExtra("com.lansalor.app.INTENT_WAS_CREATED_BY_PUSH_NOTIFICATION", true);
            intent.putExtra("com.lansalor.app.REQUEST_E911_CALL_CONFIRMATION", true);
            intent.putExtra("com.lansalor.app.ALLOW_E911_CALL_ACTIVITY_MINIMIZE", false);
        }

        PendingIntent activityPendingIntent = PendingIntent.getActivity(
                context,
                getPendingIntentRequestCode(),
                intent,
                PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
        return createIntentBroadcastPendingIntent(context, notification, activityPendingIntent);
    }

    @NonNull
    public PendingIntent createAlarmIntent(Context context, @NonNull ArloDevicePushNotification notification, String uniqueId) {
        Intent intent;
        // The same token check as the E911 builder, evaluated when the PendingIntent is created.
        if (VuezoneModel.getTokenFromStaticStorage() == null) {
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true);
            intent.putExtra("com.lansalor.app.START_ALARM", true);
        } else {
            // On this branch no FLAG_CLOSE_SYSTEM_DIALOGS extra is added; the siren screen
            // receives uniqueId and the notification's location id.
            intent = SirenConfirmationActivity.getIntent(context, uniqueId, notification.getLocationId());
        }

        PendingIntent activityPendingIntent = PendingIntent.getActivity(
                context,
                getPendingIntentRequestCode(),
                intent,
                PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
        return createIntentBroadcastPendingIntent(context, notification, activityPendingIntent);
    }

    @NonNull
    public PendingIntent createCallFriendIntent(Context context, @NonNull ArloDevicePushNotification notification) {
        Intent intent;

        if (VuezoneModel.getTokenFromStaticStorage() == null) {
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true);
            intent.putExtra("com.lansalor.app.START_CALL_A_FRIEND", true);
        } else {
            new DatabaseModelController();
            // FLAG_ACTIVITY_NEW_TASK is added only on this branch, not to the MainActivity
            // fallback.
            intent = new Intent(context, CallFriendListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true);
            intent.putExtra("com.lansalor.app.INTENT_WAS_CREATED_BY_PUSH_NOTIFICATION", true);
        }

        PendingIntent activityPendingIntent = PendingIntent.getActivity(
                context,
                getPendingIntentRequestCode(),
                intent,
                PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
        return createIntentBroadcastPendingIntent(context, notification, activityPendingIntent);
    }

    @NonNull
    public PendingIntent createDashboardMessagesIntent(Context context, @NonNull ArloDevicePushNotification notification) {
        // This is the same as createDashboardTabIntent with the flow fixed to
        // DashboardFlow.OpenMessages.
        Intent intent = SplashActivity.Companion.getDashBoardTabIntent(context, notification, DashboardFlow.OpenMessages.INSTANCE);
        PendingIntent activityPendingIntent = PendingIntent.getActivity(
                context,
                getPendingIntentRequestCode(),
                intent,
                PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
        return createIntentBroadcastPendingIntent(context, notification, activityPendingIntent);
    }

    @NonNull
    private PendingIntent createIntentBroadcastPendingIntent(Context context, @NonNull ArloDevicePushNotification notification, PendingIntent pendingIntentToBroadcast) {
        // The inner PendingIntent is placed in its own Bundle, which is then added as a single
        // extra on the outer intent under a separate key.
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.lansalor.app.ARLO_SMART_NOTIFICATION_PENDING_INTENT", pendingIntentToBroadcast);

        // ArloSmartActionActivity builds the outer intent from the same notification, so the
        // wrapper and the inner intent refer to the same notification.
        Intent intent = ArloSmartActionActivity.getIntentBroadcastIntent(context, notification);
        intent.putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION_PENDING_INTENT_BUNDLE", bundle);

        // The wrapper takes its own request code, separate from the inner PendingIntent's, and is
        // created with FLAG_CANCEL_CURRENT.
        return PendingIntent.getActivity(context, getPendingIntentRequestCode(), intent, PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
    }

    @NonNull
    public PendingIntent createDashboardIntent(Context context, @NonNull ArloDevicePushNotification notification, int action) {
        // action is any int chosen by the caller and is not checked here; SplashActivity receives
        // it as ARLO_SMART_ACTION.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true);
        intent.putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification);
        intent.putExtra("com.lansalor.app.ARLO_SMART_ACTION", action);

        PendingIntent activityPendingIntent = PendingIntent.getActivity(
                context,
                getPendingIntentRequestCode(),
                intent,
                PendingIntentKt.withImmutability(PendingIntent.FLAG_CANCEL_CURRENT));
        return createIntentBroadcastPendingIntent(context, notification, activityPendingIntent);
    }

    /**
     * Request codes are what keep PendingIntents with equal intents apart. A code repeats after
     * the counter wraps or after the process restarts and the counter goes back to 0.
     */
    public static int getPendingIntentRequestCode() {
        // The value is incremented before the modulo, so codes run 1, 2, …, 99999, then 100000 %
        // 100000 = 0, then 1 again.
        pendingIntentRequestCode = ++pendingIntentRequestCode % 100000;
        return pendingIntentRequestCode;
    }
}
