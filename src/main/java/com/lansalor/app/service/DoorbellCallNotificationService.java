package com.lansalor.app.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.IntDef;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.sip.DoorbellCallHandler;
import com.lansalor.app.sip.DoorbellCallsHolder;
import com.lansalor.app.sip.pjsip.PjSipCallStatus;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.compat.ServiceCompat;
import com.lansalor.app.utils.notification.NotificationChannels;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Foreground service that owns the single ongoing doorbell call notification and routes taps on
 * its actions back to the call handler.
 */
public class DoorbellCallNotificationService extends Service
{
  public static final String                   TAG                               = DoorbellCallNotificationService.class.getSimpleName();
  /**
   * Every notification this service posts shares this id, so a later post replaces the earlier one
   * rather than stacking.
   */
  private static final int                     DOORBELL_CALL_NOTIFICATION_ID     = 7001;
  private static final String                  EXTRA_DOORBELL_CALL_ID            = TAG + ".EXTRA_DOORBELL_CALL_ID";
  private static final String                  EXTRA_DOORBELL_NOTIFICATION_ACTION = TAG + ".EXTRA_DOORBELL_NOTIFICATION_ACTION";
  private static final String                  EXTRA_SERVICE_ACTION              = TAG + ".EXTRA_SERVICE_ACTION";
  /**
   * The action values are distinct bits but the service compares them with ==, so only one action
   * per intent is handled.
   */
  private static final int                     SERVICE_ACTION_NOTIFICATION       = 0x01;
  private static final int                     SERVICE_ACTION_NEW_CALL           = 0x02;
  private static final int                     SERVICE_ACTION_CALL_FINISHED      = 0x04;
  private static final int                     SERVICE_ACTION_UPDATE_NOTIFICATION= 0x08;
  private static final int                     NOTIFICATION_ACTION_TYPE_OPEN_SCREEN = 0x01;
  private static final int                     NOTIFICATION_ACTION_TYPE_ACCEPT      = 0x02;
  private static final int                     NOTIFICATION_ACTION_TYPE_DECLINE     = 0x04;
  private static final int                     NOTIFICATION_ACTION_TYPE_FINISH      = 0x08;

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public DoorbellCallNotificationService()
  {
    ArloLog.d(TAG, "DoorbellCallNotificationService: ");
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    ArloLog.d(TAG, "onCreate: ");
    // startForeground runs right away with a placeholder, because a service started through
    // startForegroundService must promote itself promptly even when the intent turns out to carry
    // nothing useful.
    updateForeground(createStubNotification());
  }


  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    ArloLog.d(TAG, "onStartCommand: ");
    Bundle extras = intent != null ? intent.getExtras() : null;
    // Intents without an action, including a null intent from a restart, leave the stub
    // notification in place.
    if (extras == null || !extras.containsKey(EXTRA_SERVICE_ACTION)) return super.onStartCommand(intent, flags, startId);
    int serviceAction = extras.getInt(EXTRA_SERVICE_ACTION);
    // Finishing is checked before the call lookup so the notification is removed even if the call
    // id is missing or no handler exists any more.
    if (serviceAction == SERVICE_ACTION_CALL_FINISHED)
    {
      hideNotification();
      return super.onStartCommand(intent, flags, startId);
    }
    if (!extras.containsKey(EXTRA_DOORBELL_CALL_ID)) return super.onStartCommand(intent, flags, startId);
    DoorbellCallHandler doorbellCallHandler =
        DoorbellCallsHolder.getInstance().getDoorbellCallHandler(extras.getString(EXTRA_DOORBELL_CALL_ID));
    // An unknown or already removed call id is ignored without changing the notification.
    if (doorbellCallHandler == null) return super.onStartCommand(intent, flags, startId);
    switch (serviceAction)
    {
      case SERVICE_ACTION_NEW_CALL:
        showNotification(doorbellCallHandler.getDoorbellCallInfo().getId());
        break;
      case SERVICE_ACTION_NOTIFICATION:
        // A missing action extra reads as 0, which matches no case and does nothing.
        int notificationActionType = extras.getInt(EXTRA_DOORBELL_NOTIFICATION_ACTION);
        switch (notificationActionType)
        {
          case NOTIFICATION_ACTION_TYPE_OPEN_SCREEN:
            doorbellCallHandler.openCallScreen();
            break;
          case NOTIFICATION_ACTION_TYPE_ACCEPT:
            doorbellCallHandler.onCallAccepted();
            break;
          case NOTIFICATION_ACTION_TYPE_DECLINE:
            doorbellCallHandler.onCallDeclined();
            break;
          case NOTIFICATION_ACTION_TYPE_FINISH:
            doorbellCallHandler.onCallFinished();
            break;
        }
        break;
      case SERVICE_ACTION_UPDATE_NOTIFICATION:
        String callID = doorbellCallHandler.getDoorbellCallInfo().getId();
        PjSipCallStatus status = doorbellCallHandler.getStatus();
        String deviceName = doorbellCallHandler.getDoorbellCallInfo() != null?doorbellCallHandler.getDoorbellCallInfo().getDeviceName():getString(R.string.cw_doorbell);
        // Only the in-progress status gets a new notification; other statuses keep the current
        // one.
        if (status == PjSipCallStatus.callInProgress)
        {
          NotificationCompat.Action endCallAction = new NotificationCompat.Action(R.drawable.ic_doorbell_endcall, getString(R.string.activity_end),
              buildIntent(callID, NOTIFICATION_ACTION_TYPE_FINISH));
          updateNotification(createNotification(callID,
              deviceName,
              getString(R.string.db_status_call_in_progress), endCallAction));
        }
        break;
    }
    return super.onStartCommand(intent, flags, startId);
  }

  private PendingIntent buildIntent(String callID, int actionType)
  {
    Intent intent = new Intent(this, DoorbellCallNotificationService.class);
    intent.putExtra(EXTRA_DOORBELL_CALL_ID, callID);
    intent.putExtra(EXTRA_DOORBELL_NOTIFICATION_ACTION, actionType);
    intent.putExtra(EXTRA_SERVICE_ACTION, SERVICE_ACTION_NOTIFICATION);
    // the action type doubles as request code so each action gets its own PendingIntent
    return PendingIntent.getService(this, actionType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Promotes the service with the ringing notification; a null id or missing handler falls back to
   * the generic doorbell title.
   */
  private void showNotification(String id)
  {
    ArloLog.d(TAG, "showNotification: " + id);
    DoorbellCallHandler doorbellCallHandler =
            id != null ? DoorbellCallsHolder.getInstance().getDoorbellCallHandler(id) : null;

    updateForeground(createNotification(id,
        doorbellCallHandler != null && doorbellCallHandler.getDoorbellCallInfo() != null?doorbellCallHandler.getDoorbellCallInfo().getDeviceName():getString(R.string.cw_doorbell),
        getString(R.string.db_call_dialog_text_someone_rings)));
  }

  private void updateForeground(Notification notification)
  {
    ArloLog.d(TAG, "updateForeground: ");
    startForeground(DOORBELL_CALL_NOTIFICATION_ID, notification);
  }


  /**
   * Removes the notification and stops the service, so the next start goes through onCreate and
   * the stub again.
   */
  private void hideNotification()
  {
    ArloLog.d(TAG, "hideNotification: ");
    stopForeground(true);
    stopSelf();
  }

  /**
   * Posts through the notification manager without calling startForeground again, reusing the same
   * id so the ringing notification is replaced.
   */
  private void updateNotification(Notification notification){
    ArloLog.d(TAG, "updateNotification: ");
    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
    notificationManager.notify(DOORBELL_CALL_NOTIFICATION_ID, notification);
  }

  /**
   * Builds an ongoing call notification whose body tap opens the call screen; extra actions appear
   * as buttons in the order given.
   */
  private Notification createNotification(String id, String title, String body, NotificationCompat.Action ... actions)
  {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationChannels.DEFAULT.id())
        .setSmallIcon(R.drawable.ic_notification)
        .setOngoing(true)
        .setCategory(NotificationCompat.CATEGORY_CALL)
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setAutoCancel(false)
        .setContentIntent(buildIntent(id, NOTIFICATION_ACTION_TYPE_OPEN_SCREEN))
        .setContentTitle(title)
        .setContentText(body);

    for (NotificationCompat.Action action : actions) {
      builder.addAction(action);
    }

    return builder.build();
  }

  /**
   * Minimal notification used only to meet the foreground deadline before the real call details
   * are known.
   */
  private Notification createStubNotification()
  {
    return new NotificationCompat.Builder(this, NotificationChannels.DEFAULT.id())
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(getString(R.string.cw_doorbell))
        .setContentText(getString(R.string.db_call_dialog_text_someone_rings))
        .build();
  }

  /**
   * Uses the application context so these static helpers can be called from places that have no
   * Context of their own.
   */
  private static Intent buildServiceIntent(String callID, int serviceAction)
  {
    Intent serviceIntent = new Intent(AppSingleton.getInstance(), DoorbellCallNotificationService.class);
    serviceIntent.putExtra(EXTRA_DOORBELL_CALL_ID, callID);
    serviceIntent.putExtra(EXTRA_SERVICE_ACTION, serviceAction);
    return serviceIntent;
  }

  public static void showDoorbellCallNotification(String callID)
  {
    Intent serviceIntent = buildServiceIntent(callID, SERVICE_ACTION_NEW_CALL);
    ServiceCompat.startForegroundService(AppSingleton.getInstance(), serviceIntent);
  }

  /**
   * Sent as a foreground start as well, so a stop request can still reach the service when the app
   * is in the background.
   */
  public static void hideDoorbellCallNotification(String callID)
  {
    Intent serviceIntent = buildServiceIntent(callID, SERVICE_ACTION_CALL_FINISHED);
    ServiceCompat.startForegroundService(AppSingleton.getInstance(), serviceIntent);
  }

  public static void updateNotification(String callID)
  {
    Intent serviceIntent = buildServiceIntent(callID, SERVICE_ACTION_UPDATE_NOTIFICATION);
    ServiceCompat.startForegroundService(AppSingleton.getInstance(), serviceIntent);
  }

  @IntDef(flag = true, value = {
      NOTIFICATION_ACTION_TYPE_OPEN_SCREEN,
      NOTIFICATION_ACTION_TYPE_ACCEPT,
      NOTIFICATION_ACTION_TYPE_DECLINE,
      NOTIFICATION_ACTION_TYPE_FINISH
  })
  @Retention(RetentionPolicy.SOURCE)
  @Target({ElementType.LOCAL_VARIABLE, ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
  private @interface NotificationActionType
  {

  }

  @IntDef(flag = true, value = {
      SERVICE_ACTION_NOTIFICATION,
      SERVICE_ACTION_NEW_CALL,
      SERVICE_ACTION_CALL_FINISHED,
      SERVICE_ACTION_UPDATE_NOTIFICATION
  })
  @Retention(RetentionPolicy.SOURCE)
  @Target({ElementType.LOCAL_VARIABLE, ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
  private @interface ServiceAction
  {

  }

}
