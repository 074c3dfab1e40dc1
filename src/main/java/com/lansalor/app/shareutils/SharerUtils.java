/*
 * Shares recordings to Facebook. postContent first looks for a local file, at the given path or in
 * Downloads. Without a file and without edits it starts a download, which re-enters postContent
 * through downloadFinished. With edit data it runs VideoEditor and re-enters with the output file.
 * Otherwise it opens the Facebook ShareDialog, which requires contextActivity to be set.
 * postToFacebook instead uploads through ShareApi, and a background thread polls a
 * CustomFacebookCallback to drive a progress notification. On failure, the notification's retry
 * tap replays the share through ShareNotificationRedirectionActivity.
 */
package com.lansalor.app.shareutils;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lansalor.app.R;
import com.lansalor.app.camera.RecordActionHandler;
import com.lansalor.app.library.RecordActionController;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.recordings.BaseDayRecordingItem;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.recordings.DownloadBroadcastReceiver;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.notification.NotificationChannels;
import com.lansalor.app.videoeditor.EditData;
import com.lansalor.app.videoeditor.VideoEditor;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;

public class SharerUtils implements DownloadFinishedCallback {

    public static final String TAG = SharerUtils.class.getName();
    /**
     * A static counter shared by every instance; it supplies notification ids for uploads that are
     * not retries.
     */
    static int id = 0;
    static int notification_edit_id = 1522;
    /**
     * Required for the ShareDialog path; while it is null, postContent logs an error and shares
     * nothing.
     */
    private Activity contextActivity;

    public Activity getContextActivity() {
        return contextActivity;
    }

    public void setContextActivity(Activity contextActivity) {
        this.contextActivity = contextActivity;
    }

    public void postContent(String filePath, DayRecordingItem dayRecordingItem, EditData editData) {
        // if filepath is null, check if file is downloaded
        if (filePath == null) {
            // Uses the same naming as the download itself, so a previously downloaded copy is
            // found in the public Downloads folder.
            String fileName = RecordActionHandler.getRecordingNameForDownloading(dayRecordingItem.getUniqueId(), dayRecordingItem.getLocalCreatedDate(), dayRecordingItem.getStorageFormat());
            String filePathFromMediaStore = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + fileName;
            File file = new File(filePathFromMediaStore);
            if (file.exists())
                filePath = filePathFromMediaStore;
        }

        boolean shareVideo = dayRecordingItem.getType() == BaseDayRecordingItem.RecordingType.VIDEO;

        // Downloads when there is no local file and the item is either a snapshot or an unedited
        // video. An edited video with no file skips the download and is edited straight from its
        // presigned URL.
        if ((filePath == null) && (!shareVideo || (editData == null))) {
            try {
                long downloadID;

                downloadID = RecordActionHandler.downloadRecordings(dayRecordingItem);
                DownloadBroadcastReceiver receiverDownload = new DownloadBroadcastReceiver(downloadID);
                // The edit data travels with the receiver, so downloadFinished can call
                // postContent again with the downloaded path and the same edits.
                receiverDownload.setShareData(dayRecordingItem, null, true, RecordActionController.ShareType.facebook, editData);
                receiverDownload.setDownloadFinishedCallback(SharerUtils.this);
                AppSingleton.getInstance().registerReceiver(receiverDownload, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                Toast.makeText(AppSingleton.getInstance(), AppSingleton.getInstance().getString(R.string.social_sharing_downloading_media), Toast.LENGTH_SHORT).show();

            } catch (Throwable throwable) {
                // A failed download start is only printed; the user sees no error.
                throwable.printStackTrace();
            }
        } else {
            // editing video case
            if (editData != null) {
                editVideo(filePath == null ? dayRecordingItem.getPresignedContentUrl() : filePath, dayRecordingItem, editData);
            } else {
                // filePath is never null here: reaching this branch with no edit data means the
                // download condition failed, which requires a path.
                Uri mediaPath = Uri.fromFile(new File(filePath));
                ShareContent content;
                if (this.getContextActivity() == null)
                    ArloLog.e(TAG, "contextActivity not found: can't share to Facebook");
                else {
                    if (shareVideo) {
                        ShareVideo video = new ShareVideo.Builder()
                                .setLocalUrl(mediaPath)
                                .build();
                        // Both media types get the same fixed hashtag; no message is attached on
                        // this path.
                        content = new ShareVideoContent.Builder().setVideo(video).setShareHashtag(new ShareHashtag.Builder().setHashtag("#arlo").build()).build();
                    } else {
                        SharePhoto photo = new SharePhoto.Builder().setImageUrl(mediaPath).build();
                        content = new SharePhotoContent.Builder().addPhoto(photo).setShareHashtag(new ShareHashtag.Builder().setHashtag("#arlo").build()).build();
                    }
                    ShareDialog.show(this.getContextActivity(), content);
                }
            }
        }
    }

    /**
     * Builds content from mediaPath only when none is given; a retry passes the earlier content
     * back in. A non-empty message becomes the video description or the photo caption; null or
     * empty adds nothing.
     */
    public void postToFacebook(String message, boolean shareVideo, Uri mediaPath, ShareContent shareContent, Integer shareNotificationId) {
        if (shareContent == null) {
            if (shareVideo) {
                ShareVideo video = new ShareVideo.Builder()
                        .setLocalUrl(mediaPath)
                        .build();
                ShareVideoContent.Builder videoContentBuilder = new ShareVideoContent.Builder();
                videoContentBuilder.setVideo(video)
                        .setContentTitle(AppSingleton.getInstance().getString(R.string.marketing_social_sharing_a_video_from_my_arlo));
                if (message != null && !message.isEmpty()) {
                    videoContentBuilder.setContentDescription(message);
                }

                shareContent = videoContentBuilder.build();
            } else {
                SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
                photoBuilder.setImageUrl(mediaPath);
                if (message != null && !message.isEmpty()) {
                    photoBuilder.setCaption(message);
                }

                SharePhoto photo = photoBuilder.build();
                shareContent = new SharePhotoContent.Builder().addPhoto(photo).build();
            }
        }

        // The callback captures the same notification id used below: the given one, or the
        // current counter value.
        CustomFacebookCallback callback = new CustomFacebookCallback(shareNotificationId != null ? shareNotificationId : id, shareContent, shareVideo, message);
        // The callback records the outcome that the thread in notifyUser polls.
        ShareApi.share(shareContent, callback);

        // A post-increment hands out the current counter value; with the counter at 0, the
        // callback and notification both use 0 and the counter moves to 1. Retries reuse their
        // given id and leave the counter alone.
        if (shareNotificationId != null)
            notifyUser(shareNotificationId, callback);
        else
            notifyUser(id++, callback);
    }

    /**
     * Shows a toast, then updates one notification from a new thread until the callback reports
     * completion. The notification ends as a done state or as a retry prompt carrying everything
     * needed to replay the share under the same id.
     */
    private static void notifyUser(final int id, final CustomFacebookCallback callback) {
        final AppSingleton appInstance = AppSingleton.getInstance();
        Toast.makeText(appInstance, appInstance.getString(R.string.social_sharing_uploading_to), Toast.LENGTH_SHORT).show();
        final NotificationManagerCompat mNotifyManager = NotificationManagerCompat.from(AppSingleton.getInstance());
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appInstance, NotificationChannels.DEFAULT.id());
        mBuilder.setContentTitle(appInstance.getString(R.string.social_sharing_uploading_to)).setSmallIcon(R.drawable.ic_notification_state_upload);
        // No default sound, vibration or lights
        mBuilder.setDefaults(0);

        // Repeated notify calls with this id update the notification without alerting again each
        // time.
        mBuilder.setOnlyAlertOnce(true);

        // Track the upload in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sleep for 800ms between each iteration. Update progress.
                    while (!callback.isFinished()) {
                        mBuilder.setProgress(100, 0, true);
                        // Displays the indeterminate progress bar.
                        mNotifyManager.notify(id, mBuilder.build());
                        try {
                            // Interruptions are swallowed, so the loop keeps polling.
                            Thread.sleep(800);
                        } catch (InterruptedException e) {
                        }
                    }
                    // When the loop is finished, updates the notification
                    if (callback.isSuccess()) {
                        mBuilder.setContentText(appInstance.getString(R.string.activity_done)).setSmallIcon(R.drawable.ic_notification_state_done);
                    } else {
                        mBuilder.setContentTitle(appInstance.getString(R.string.social_sharing_error_failed_to_upload))
                                .setContentText(appInstance.getString(R.string.social_sharing_activity_retry))
                                .setSmallIcon(R.drawable.ic_notification_action_retry);

                        Intent notificationIntent = new Intent();
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        notificationIntent.setClass(appInstance, ShareNotificationRedirectionActivity.class);
                        notificationIntent.putExtra("SHARE_CONTENT", callback.shareContent);
                        notificationIntent.putExtra("IS_VIDEO", callback.isVideo());
                        notificationIntent.putExtra("POST_MESSAGE", callback.getMessage());
                        notificationIntent.putExtra("SHARE_NOTIFICATION_ID", callback.getId());
                        // The notification id is the request code, so each failed share gets its
                        // own PendingIntent and its own extras.
                        PendingIntent contentIntent = PendingIntent.getActivity(appInstance, id, notificationIntent, 268435476 | PendingIntent.FLAG_IMMUTABLE);
                        mBuilder.setContentIntent(contentIntent);
                    }
                    // Removes the progress bar
                    mBuilder.setProgress(0, 0, false);
                    mNotifyManager.notify(id, mBuilder.build());
                } catch (Exception e) {
                    // Any exception while building or posting removes the notification entirely.
                    mNotifyManager.cancel(id);
                }
            }
        }).start();

    }

    @Override
    public void downloadFinished(String filePath, DayRecordingItem dayRecordingItem, String recordingName, boolean shareToFacebook, RecordActionController.ShareType shareType, BroadcastReceiver receiverDownload, EditData editData) {
        // Unregistering can throw, for example when the receiver is no longer registered; that is
        // logged, and the share still proceeds.
        try {
            AppSingleton.getInstance().unregisterReceiver(receiverDownload);
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when unregistering download receiver. Message: " + e.getMessage());
        }

        // Re-enters postContent with the downloaded path, so it now takes the edit or ShareDialog
        // branch.
        postContent(filePath, dayRecordingItem, editData);
    }

    private void editVideo(final String inputPath, final DayRecordingItem dayRecordingItem, final EditData editData) {
        // The editor gets a notification id generator from the notification module.
        final VideoEditor videoEditor = new VideoEditor(AppSingleton.getInstance().getModuleProvider().getNotificationModule().getNotificationIdFactory().getVideoEditorNotificationIdGenerator());
        // The output name is derived from the same download name, prefixed with "out_", in
        // Downloads.
        final String fname = RecordActionHandler.getRecordingNameForDownloading(dayRecordingItem.getUniqueId(), dayRecordingItem.getLocalCreatedDate(), dayRecordingItem.getStorageFormat());
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                Toast.makeText(AppSingleton.getInstance(), AppSingleton.getInstance().getString(R.string.social_sharing_processing_video), Toast.LENGTH_SHORT).show();
            }

            protected Boolean doInBackground(Void... urls) {
                // Runs off the main thread; the input is either a local file or the presigned URL
                // when no local copy exists.
                return videoEditor.processVideo(new String(inputPath), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/out_" + fname, editData);
            }

            protected void onPostExecute(Boolean result) {
                // On success the output path is posted with no edit data, so postContent shares
                // it directly.
                if (Boolean.TRUE.equals(result))
                    SharerUtils.this.postContent(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/out_" + fname, dayRecordingItem, null);

            }

        }.execute();
    }

    public static boolean canShareToFacebook() {
        // Checks only whether the dialog can show video content.
        return ShareDialog.canShow(ShareVideoContent.class);
    }

    /**
     * Records the outcome of one upload for the polling thread in notifyUser. The finished and
     * success flags are read and written under the instance lock, since the SDK callbacks and the
     * poller run on different threads. It also keeps the content, video flag, message and id that
     * the retry intent needs.
     */
    public class CustomFacebookCallback implements FacebookCallback<Sharer.Result> {
        private Boolean isFinished = false;
        private boolean isSuccess = false;
        private boolean isVideo = true;
        private Boolean isEditingFinished = true;
        int id;
        ShareContent shareContent;
        private String message;

        public CustomFacebookCallback(int id, ShareContent shareContent, boolean isVideo, String message) {
            this.id = id;
            this.shareContent = shareContent;
            this.isVideo = isVideo;
            this.message = message;
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            synchronized (this) {
                isFinished = true;
                isSuccess = true;
            }
        }

        @Override
        public void onCancel() {
            synchronized (this) {
                // A cancel finishes without success, so it produces the same retry notification as
                // an error.
                isFinished = true;
            }
        }

        @Override
        public void onError(FacebookException error) {
            synchronized (this) {
                isFinished = true;
            }
        }

        public Boolean isFinished() {
            synchronized (this) {
                return isFinished;
            }
        }

        public boolean isSuccess() {
            synchronized (this) {
                return isSuccess;
            }
        }

        public boolean isVideo() {
            return isVideo;
        }

        public String getMessage() {
            return message;
        }

        public int getId() {
            return id;
        }

        public Boolean isEditingFinished() {
            return isEditingFinished;
        }
    }

}
