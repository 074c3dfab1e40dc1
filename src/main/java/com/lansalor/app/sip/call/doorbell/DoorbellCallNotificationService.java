/*
 * Keeps doorbell call notifications on screen from a foreground service. Callers use the static
 * methods, which start the service with an intent carrying a service action and usually a call id,
 * and onStartCommand turns each intent into a notification update for the call looked up through
 * DoorbellCallsManager. At any moment one notification id is tied to the foreground state in
 * foregroundNotificationId; the others are posted as plain notifications. While no call owns the
 * foreground, the service shows a stub notification and a delayed job stops it after
 * STOP_SERVICE_TIMEOUT_IN_MILLIS unless an active call exists.
 */
package com.lansalor.app.sip.call.doorbell;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.IntDef;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.lansalor.app.sip.pjsip.PjSipCallStatus;
import com.lansalor.app.smartanalytics.notification.NotificationIdGenerator;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.commonresources.R;
import com.lansalor.devices.utils.notification.NotificationChannels;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.extensions.intent.PendingIntentKt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DoorbellCallNotificationService extends Service {
    public static final String TAG = DoorbellCallNotificationService.class.getSimpleName();

    /**
     * Value of foregroundNotificationId when the service holds no foreground notification;
     * stopService resets it to this.
     */
    private static final int SUSPENDED_NOTIFICAION_ID = -1;
    /**
     * Fixed id of the placeholder notification. It is used for the foreground until a real call
     * notification takes over.
     */
    private static final int STUB_NOTIFICATION_ID = 999;

    static final String EXTRA_DOORBELL_CALL_ID = DoorbellCallNotificationService.class.getSimpleName() + ".EXTRA_DOORBELL_CALL_ID";
    private static final String EXTRA_DOORBELL_NOTIFICATION_ACTION = DoorbellCallNotificationService.class.getSimpleName() + ".EXTRA_DOORBELL_NOTIFICATION_ACTION";
    private static final String EXTRA_SERVICE_ACTION = DoorbellCallNotificationService.class.getSimpleName() + ".EXTRA_SERVICE_ACTION";
    private static final String EXTRA_NOTIFICATION_ID = DoorbellCallNotificationService.class.getSimpleName() + ".EXTRA_NOTIFICATION_ID";
    /**
     * Service actions are read back with plain equality checks in onStartCommand, never combined
     * as bit flags.
     */
    private static final int SERVICE_ACTION_NOTIFICATION = 1;
    private static final int SERVICE_ACTION_NEW_CALL = 2;
    private static final int SERVICE_ACTION_CALL_FINISHED = 4;
    private static final int SERVICE_ACTION_UPDATE_NOTIFICATION = 8;
    private static final int NOTIFICATION_ACTION_TYPE_FINISH = 2;
    /**
     * Delay in milliseconds before stopServiceJob runs, so 5000 gives a call 5 seconds to appear
     * before the service stops.
     */
    public static final int STOP_SERVICE_TIMEOUT_IN_MILLIS = 5000;

    private final NotificationIdGenerator notificationIdGenerator;

    /**
     * Id of the notification last passed to startForeground. It lets updateForegroundNotification
     * and hideNotification find the call that currently owns the foreground.
     */
    private int foregroundNotificationId = SUSPENDED_NOTIFICAION_ID;
    /**
     * Stays false while only the stub is shown, so the next call notification in
     * updateNotificationFor is promoted to foreground instead of being posted as a plain
     * notification.
     */
    private boolean isServiceInForeground = false;
    /**
     * A no-argument Handler uses the looper of the constructing thread, so stopServiceJob runs on
     * that thread.
     */
    Handler handler = new Handler();

    /**
     * The id generator is fetched once, when the service is constructed, and hands out the ids for
     * every call notification of this instance.
     */
    public DoorbellCallNotificationService() {
        ArloLog.i(TAG, "DoorbellCallNotificationService: ");
        notificationIdGenerator = AppSingleton.getInstance().getModuleProvider().getNotificationModule().getNotificationIdFactory().getDoorbellCallNotificationIdGenerator();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service only accepts start intents; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ArloLog.i(TAG, "onCreate: ");
        // Android requires a service started through startForegroundService to call
        // startForeground soon after. The stub meets this before any call data is available.
        startForegroundWithStubNotification();

        // Removing first keeps at most one stop job pending; posting it again pushes the deadline
        // out by another 5 seconds.
        handler.removeCallbacks(stopServiceJob);
        handler.postDelayed(stopServiceJob, STOP_SERVICE_TIMEOUT_IN_MILLIS);
    }

    private void startForegroundWithStubNotification() {
        ArloLog.i(TAG, "Starting the service in the foreground with the stub notification");
        Notification stubNotification = createStubNotification();
        int stubNotificationId = STUB_NOTIFICATION_ID;

        startForeground(stubNotificationId, stubNotification);
        foregroundNotificationId = stubNotificationId;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null here and is tolerated. With no extras the dispatch is skipped and
        // only the foreground refresh below runs.
        Bundle extras = intent != null ? intent.getExtras() : null;
        ArloLog.i(TAG, "onStartCommand: " + (extras != null ? extras.toString() : ""));

        if (extras != null && extras.containsKey(EXTRA_SERVICE_ACTION)) {
            int serviceAction = extras.getInt(EXTRA_SERVICE_ACTION);
            // Call finished is checked before the call id, because hideDoorbellCallNotification
            // sends a null call id and passes the notification id instead.
            if (serviceAction == SERVICE_ACTION_CALL_FINISHED) {
                ArloLog.i(TAG, "onStartCommand: SERVICE_ACTION_CALL_FINISHED");
                if (extras.containsKey(EXTRA_NOTIFICATION_ID)) {
                    hideNotification(extras.getInt(EXTRA_NOTIFICATION_ID));
                }

            } else if (extras.containsKey(EXTRA_DOORBELL_CALL_ID)) {
                String callId = extras.getString(EXTRA_DOORBELL_CALL_ID);

                if (callId != null) {
                    // An unknown call id yields no handler, and then the intent is ignored apart
                    // from the foreground refresh.
                    DoorbellCallHandler callHandler = DoorbellCallsManager.getCallHandler(callId);
                    if (callHandler != null) {
                        switch (serviceAction) {
                            case SERVICE_ACTION_NOTIFICATION:
                                ArloLog.i(TAG, "onStartCommand: SERVICE_ACTION_NOTIFICATION");
                                // Only the finish action reaches the service; content and delete
                                // taps go to the action activity (see buildIntent).
                                int notificationActionId = extras.getInt(EXTRA_DOORBELL_NOTIFICATION_ACTION);
                                if (notificationActionId == NOTIFICATION_ACTION_TYPE_FINISH) {
                                    callHandler.onCallFinished();
                                }
                                break;

                            case SERVICE_ACTION_NEW_CALL:
                                ArloLog.i(TAG, "onStartCommand: SERVICE_ACTION_NEW_CALL");
                                DoorbellCallInfo doorbellCallInfo = callHandler.getDoorbellCallInfo();

                                // An id of -1 means no notification has been assigned yet. A
                                // repeated new-call intent for the same call keeps its existing id
                                // instead of taking another one from the generator.
                                if (doorbellCallInfo.getNotificationId() == -1) {
                                    doorbellCallInfo.setNotificationId(notificationIdGenerator.nextId());
                                    ArloLog.i(TAG, "onStartCommand: new notification created " + doorbellCallInfo.getNotificationId());
                                }

                                updateNotificationFor(callHandler);
                                break;

                            case SERVICE_ACTION_UPDATE_NOTIFICATION:
                                ArloLog.i(TAG, "onStartCommand: SERVICE_ACTION_UPDATE_NOTIFICATION");
                                updateNotificationFor(callHandler);
                                break;
                        }
                    }
                }
            }
        }

        // getInt returns 0 for a missing key, so intents without a service action also lead to a
        // foreground refresh. Only call finished skips it, since hideNotification has already
        // moved or stopped the foreground.
        if (extras == null || extras.getInt(EXTRA_SERVICE_ACTION) != SERVICE_ACTION_CALL_FINISHED) {
            updateForegroundNotification();
        } else {
            ArloLog.i(TAG, "Call finished, no need to call updateForegroundNotification");
        }

        // START_NOT_STICKY tells the system not to recreate the service after it is killed;
        // callers start it again with a new intent.
        return START_NOT_STICKY;
    }

    /**
     * Refreshes the notification of the call that owns the foreground. If no handler matches that
     * id, for example the stub id 999, it falls back to the stub and schedules the delayed stop.
     */
    private void updateForegroundNotification() {
        DoorbellCallHandler foregroundCallHandler = DoorbellCallsManager.getCallHandlerByNotificationId(foregroundNotificationId);
        if (foregroundCallHandler != null) {
            ArloLog.i(TAG, "call updateNotificationFor: " + foregroundNotificationId);
            updateNotificationFor(foregroundCallHandler);

        } else {
            startForegroundWithStubNotification();
            // Cleared so that the next call notification is promoted by updateNotificationFor even
            // though the stub is technically foreground.
            isServiceInForeground = false;

            handler.removeCallbacks(stopServiceJob);
            handler.postDelayed(stopServiceJob, STOP_SERVICE_TIMEOUT_IN_MILLIS);
        }
    }

    /**
     * Builds the tap target for a notification. Its request code is callId.hashCode() plus the
     * action type (1, 2 or 4), so each call and action gets its own PendingIntent, and
     * FLAG_UPDATE_CURRENT refreshes the extras when the same code is built again.
     */
    private PendingIntent buildIntent(String callId, int actionType) {
        // Content (1) and delete (4) actions are handled by the action activity, the rest by this service
        if (actionType == 1 || actionType == 4) {
            Intent activityCompactIntent = DoorbellNotificationActionActivity.Companion.getIntent(this, actionType);
            activityCompactIntent.putExtra(EXTRA_DOORBELL_CALL_ID, callId);

            return PendingIntent.getActivity(this, callId.hashCode() + actionType, activityCompactIntent, PendingIntentKt.withImmutability(PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // Other actions, the finish button here, come back to this service as a notification
        // service action carrying the action type.
        Intent intent = new Intent(this, DoorbellCallNotificationService.class);
        intent.putExtra(EXTRA_DOORBELL_CALL_ID, callId);
        intent.putExtra(EXTRA_DOORBELL_NOTIFICATION_ACTION, actionType);
        intent.putExtra(EXTRA_SERVICE_ACTION, SERVICE_ACTION_NOTIFICATION);

        return PendingIntent.getService(this, callId.hashCode() + actionType, intent, PendingIntentKt.withImmutability(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Chooses how to post a call's notification. It goes to the foreground when the service is not
     * yet foreground, when an in-progress call is not the current foreground owner, or when it
     * already is the owner; otherwise it is posted as a plain notification. Example: foreground id
     * 7 is ringing and call 8 changes to in progress, so call 8 takes the foreground and
     * foregroundNotificationId becomes 8.
     */
    private void updateNotificationFor(DoorbellCallHandler callHandler) {
        DoorbellCallInfo doorbellCallInfo = callHandler.getDoorbellCallInfo();
        Notification newNotification = getNotificationFor(callHandler);

        ArloLog.i(TAG, String.format("is not ServiceInForeground: %b \nis callInProgress: %b \nis not foregroundNotificationId: %b",
                isServiceInForeground() == false, callHandler.getStatus() == PjSipCallStatus.callInProgress, doorbellCallInfo.getNotificationId() != foregroundNotificationId));
        if (!isServiceInForeground() || (callHandler.getStatus() == PjSipCallStatus.callInProgress && doorbellCallInfo.getNotificationId() != foregroundNotificationId)) {
            ArloLog.i(TAG, "call updateForeground");
            updateForeground(doorbellCallInfo.getNotificationId(), newNotification);

        } else if (doorbellCallInfo.getNotificationId() == foregroundNotificationId) {
            ArloLog.i(TAG, "call updateForeground");
            updateForeground(doorbellCallInfo.getNotificationId(), newNotification);

        } else {
            ArloLog.i(TAG, "update non foreground notification");
            // A call that is only ringing while another notification owns the foreground is shown
            // without changing the foreground.
            NotificationManagerCompat.from(this).notify(doorbellCallInfo.getNotificationId(), newNotification);
        }
    }

    private Notification getNotificationFor(DoorbellCallHandler callHandler) {
        DoorbellCallInfo doorbellCallInfo = callHandler.getDoorbellCallInfo();
        // Without a device name, the generic doorbell string is used as the title.
        String title = doorbellCallInfo.getDeviceName() != null ? doorbellCallInfo.getDeviceName() : getString(R.string.cw_doorbell);

        // Only an in-progress call gets the end-call button, which sends
        // NOTIFICATION_ACTION_TYPE_FINISH back to the service. A ringing call shows just the
        // ringing text.
        if (callHandler.getStatus() == PjSipCallStatus.callInProgress) {
            NotificationCompat.Action finishAction = new NotificationCompat.Action(com.lansalor.app.R.drawable.ic_doorbell_endcall,
                    getString(R.string.activity_end), buildIntent(doorbellCallInfo.getId(), NOTIFICATION_ACTION_TYPE_FINISH));

            return createNotification(doorbellCallInfo.getId(), title, getString(R.string.db_status_call_in_progress), finishAction);

        } else {
            return createNotification(doorbellCallInfo.getId(), title,
                    getString(R.string.db_call_dialog_text_someone_rings));
        }
    }

    /**
     * The id is recorded before startForeground is called, and the foreground flag is set after
     * it.
     */
    private void updateForeground(int notificationId, Notification newNotification) {
        ArloLog.i(TAG, "updateForeground: " + notificationId);
        foregroundNotificationId = notificationId;

        startForeground(notificationId, newNotification);
        isServiceInForeground = true;
    }

    /**
     * If the finished call owned the foreground, the foreground moves to the first active call, or
     * the service stops when none is left. After that the notification is cancelled and the
     * generator is told the id was removed.
     */
    private void hideNotification(int callNotificationId) {
        ArloLog.d(TAG, "hideNotification: " + callNotificationId);

        if (callNotificationId == foregroundNotificationId) {
            DoorbellCallHandler activeCall = DoorbellCallsManager.getFirstActiveCall();

            if (activeCall == null) {
                stopService();
            } else {
                updateForeground(activeCall.getDoorbellCallInfo().getNotificationId(), getNotificationFor(activeCall));
            }
        }

        NotificationManagerCompat.from(this).cancel(callNotificationId);
        notificationIdGenerator.onNotificationRemoved(callNotificationId);
    }

    /**
     * Every call notification opens the action activity on tap (type 1) and reports swipe-away to
     * it (type 4); the actions passed in are added after these.
     */
    private Notification createNotification(String callId, String title, String text, NotificationCompat.Action... actions) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationChannels.DEFAULT.id())
                .setSmallIcon(R.drawable.ic_arlo_doorbell_fill_24)
                .setCategory(Notification.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentIntent(buildIntent(callId, 1))
                .setDeleteIntent(buildIntent(callId, 4))
                .setContentTitle(title)
                .setContentText(text)
                .setOnlyAlertOnce(true);

        for (NotificationCompat.Action action : actions) {
            builder.addAction(action);
        }

        return builder.build();
    }

    /**
     * Placeholder used only to satisfy startForeground; it carries no content or delete intent and
     * is not tied to a call.
     */
    private Notification createStubNotification() {
        return new NotificationCompat.Builder(this, NotificationChannels.DEFAULT.id())
                .setSmallIcon(R.drawable.ic_arlo_doorbell_fill_24)
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOnlyAlertOnce(true)
                .setContentTitle(getString(R.string.cw_doorbell))
                .setContentText(getString(R.string.db_call_dialog_text_someone_rings))
                .build();
    }

    private boolean isServiceInForeground() {
        return isServiceInForeground;
    }

    /**
     * stopForeground(true) also removes the foreground notification. The state is reset so a later
     * onCreate starts again from the suspended id.
     */
    private void stopService() {
        ArloLog.i(TAG, "stopService: ");
        stopForeground(true);
        foregroundNotificationId = SUSPENDED_NOTIFICAION_ID;
        isServiceInForeground = false;
        stopSelf();
    }

    /**
     * Runs STOP_SERVICE_TIMEOUT_IN_MILLIS after being posted and stops the service only if no call
     * is active at that moment. Otherwise it does nothing and is not rescheduled here.
     */
    Runnable stopServiceJob = () -> {
        if (DoorbellCallsManager.getFirstActiveCall() == null) {
            ArloLog.i(TAG, "Stopping the service, no active call within: " + STOP_SERVICE_TIMEOUT_IN_MILLIS);
            stopService();

        } else {
            ArloLog.i(TAG, "Stop service cancelled, active call within: " + STOP_SERVICE_TIMEOUT_IN_MILLIS);
        }
    };

    /**
     * The intent targets the application context from AppSingleton, so the static entry points
     * work without a caller context.
     */
    private static Intent buildServiceIntent(String callId, @ServiceAction int serviceAction) {
        Intent intent = new Intent(AppSingleton.getInstance(), DoorbellCallNotificationService.class);
        intent.putExtra(EXTRA_DOORBELL_CALL_ID, callId);
        intent.putExtra(EXTRA_SERVICE_ACTION, serviceAction);

        return intent;
    }

    /**
     * Started as a foreground service so it can run from the background; failures to start are
     * logged and swallowed.
     */
    public static void showDoorbellCallNotification(String callId) {
        ArloLog.i(TAG, "showDoorbellCallNotification: " + callId);

        try {
            ContextCompat.startForegroundService(AppSingleton.getInstance(), buildServiceIntent(callId, SERVICE_ACTION_NEW_CALL));

        } catch (Exception e) {
            ArloLog.e(TAG, "showDoorbellCallNotification: can't start service!", e);
        }
    }

    public static void hideDoorbellCallNotification(int callNotificationId) {
        ArloLog.i(TAG, "hideDoorbellCallNotification: " + callNotificationId);

        try {
            // Uses plain startService with a null call id. The notification id extra is what
            // onStartCommand reads for this action.
            Intent intent = buildServiceIntent(null, SERVICE_ACTION_CALL_FINISHED);
            intent.putExtra(EXTRA_NOTIFICATION_ID, callNotificationId);

            AppSingleton.getInstance().startService(intent);

        } catch (Exception e) {
            ArloLog.e(TAG, "hideDoorbellCallNotification: can't start service!", e);
        }
    }

    /**
     * Re-posts the notification of an existing call, for example after its status changes, without
     * assigning a new id.
     */
    public static void updateNotification(String callId) {
        ArloLog.i(TAG, "updateNotification: " + callId);

        try {
            ContextCompat.startForegroundService(AppSingleton.getInstance(), buildServiceIntent(callId, SERVICE_ACTION_UPDATE_NOTIFICATION));

        } catch (Exception e) {
            ArloLog.e(TAG, "updateNotification: can't start service!", e);
        }
    }

    /**
     * Source-only IntDef, used by lint to limit int values to the listed notification action.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NOTIFICATION_ACTION_TYPE_FINISH})
    private @interface NotificationActionType {
    }

    /**
     * Source-only IntDef that limits the serviceAction parameter of buildServiceIntent to the four
     * service action constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SERVICE_ACTION_NOTIFICATION, SERVICE_ACTION_NEW_CALL, SERVICE_ACTION_CALL_FINISHED, SERVICE_ACTION_UPDATE_NOTIFICATION})
    private @interface ServiceAction {
    }
}
