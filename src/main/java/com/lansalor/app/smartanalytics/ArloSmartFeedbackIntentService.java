/*
 * Sends feedback for one smart-analytics recording to the server from a background worker while a
 * foreground notification is shown. createIntent packs the recording id, the local and UTC
 * creation dates and the category into extras, and FeedbackData reads them back with the same
 * keys; the intent is dropped if any of them is missing. A static set of unique ids stops a second
 * request for the same id while one is in progress. loginAndIfNeeded makes sure a session exists
 * before the blocking HTTP call.
 */
package com.lansalor.app.smartanalytics;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.lansalor.app.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.NetgearException;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.notification.NotificationChannels;

import java.util.HashSet;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public class ArloSmartFeedbackIntentService extends IntentService {
    private static final String TAG = ArloSmartFeedbackIntentService.class.getSimpleName();

    /**
     * Id of the progress notification; stopForeground(true) removes it again once the intent is
     * handled.
     */
    private static final int NOTIFICATION_ID = 10000;

    /**
     * Static, so the ids in flight are shared by every instance of the service; all access goes
     * through its own monitor.
     */
    private static final HashSet<String> runningRequests = new HashSet<>();

    public ArloSmartFeedbackIntentService() {
        super(TAG);
    }

    private void setRequestRunning(String uniqueId, boolean running) {
        synchronized (runningRequests) {
            if (running) {
                runningRequests.add(uniqueId);
            } else {
                runningRequests.remove(uniqueId);
            }
        }
    }

    private boolean isRequestRunning(String uniqueId) {
        synchronized (runningRequests) {
            return runningRequests.contains(uniqueId);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The service is started with startForegroundService, so startForeground must come before
        // the work. onHandleIntent runs on the IntentService worker thread, one intent at a time,
        // and the notification is removed after handleIntent returns.
        startForeground(NOTIFICATION_ID, getOngoingNotification());
        handleIntent(intent);
        stopForeground(true);
    }

    private void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            FeedbackData data = new FeedbackData(intent.getExtras());
            if (!data.isValid()) {
                ArloLog.e(TAG, "Couldn't parse FeedbackData from bundle: " + intent.getExtras());
                return;
            }

            if (isRequestRunning(data.uniqueId)) {
                ArloLog.e(TAG, "Request already running for uniqueId: " + data.uniqueId);
                return;
            }
            // The id is marked before login and the request and is cleared at the end whether
            // login or sending succeeded. The caught exceptions are only printed, so they also
            // reach the clearing step.
            setRequestRunning(data.uniqueId, true);

            if(loginAndIfNeeded()) {
                try {
                    // get() blocks this worker thread until the server answers; the category is
                    // sent as the enum value itself.
                    IHttpResponse response = (IHttpResponse) HttpApi.getInstance().sendVAFeedback(data.uniqueId, data.utcCreatedDate, data.createdDate, data.category, null).get();
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        ArloLog.d(TAG, "Successfully sent feedback for: " + data.uniqueId, true);
                    } else {
                        ArloLog.e(TAG, "Failed while sending feedback for: " + data.uniqueId);
                    }
                } catch (CancellationException | ExecutionException | InterruptedException | NetgearException e) {
                    e.printStackTrace();
                }
            }

            setRequestRunning(data.uniqueId, false);
        }
    }

    /**
     * Returns true at once when already logged in. Otherwise, when a token is stored, it opens a
     * session with that token and returns true only on a successful response. With no token, a
     * failed response or an exception it returns false, and no feedback is sent.
     */
    private boolean loginAndIfNeeded() {
        if (VuezoneModel.isLoggedIn()) {
            return true;
        } else {
            if (VuezoneModel.getTokenFromStaticStorage() != null) {
                try {
                    IHttpResponse response = (IHttpResponse) HttpApi.getInstance().getSession(VuezoneModel.getTokenFromStaticStorage(), null).get();
                    if (IHttpResponse.HttpUtils.isSuccess(response)){
                        return true;
                    }

                } catch (CancellationException | ExecutionException | InterruptedException | NetgearException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    private Notification getOngoingNotification() {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationChannels.DEFAULT.id());
        // The progress bar is indeterminate (max 0, progress 0), and the notification is ongoing
        // so the user cannot swipe it away while the upload runs.
        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(AppSingleton.getInstance().getString(R.string.app_name))
                .setContentText(getString(R.string.cw_sending_feedback))
                .setProgress(0, 0, true)
                .setOngoing(true);

        return builder.build();

    }

    public static Intent createIntent(Context context, String uniqueId, String createdDate, long utcTime, CameraInfo.ANALYTICS_OBJECT category) {
        Intent intent = new Intent(context, ArloSmartFeedbackIntentService.class);

        intent.putExtra("com.lansalor.app.RECORDING_UNIQUE_ID", uniqueId);
        intent.putExtra("com.lansalor.app.CREATED_DATE", createdDate);
        intent.putExtra("com.lansalor.app.UTC_REATED_DATE", utcTime);
        intent.putExtra("com.lansalor.app.CATEGORY", category.name());

        return intent;
    }

    private class FeedbackData {

        String uniqueId;
        String createdDate;
        long utcCreatedDate;
        CameraInfo.ANALYTICS_OBJECT category;

        FeedbackData(Bundle bundle) {
            uniqueId = bundle.getString("com.lansalor.app.RECORDING_UNIQUE_ID");
            createdDate = bundle.getString("com.lansalor.app.CREATED_DATE");
            utcCreatedDate = bundle.getLong("com.lansalor.app.UTC_REATED_DATE");
            // The category travels as its enum name. A missing key yields the empty string, which
            // valueOf rejects, so category stays null and isValid fails; an unknown name is
            // handled the same way after a warning.
            String categoryStr = bundle.getString("com.lansalor.app.CATEGORY", "");
            try {
                category = CameraInfo.ANALYTICS_OBJECT.valueOf(categoryStr);
            } catch (IllegalArgumentException e) {
                ArloLog.w(FeedbackData.class.getSimpleName(), "Unknown category: " + categoryStr);
            }
        }

        boolean isValid() {
            // getLong returns 0 for a missing key, so utcCreatedDate > 0 also rejects intents that
            // carry no UTC date.
            return uniqueId != null && createdDate != null && utcCreatedDate > 0 && category != null;
        }
    }
}
