/*
 * getStartUploadIntent builds the start intent. onStartCommand queues each UploadData on a
 * single-thread executor, so uploads run in order and off the main thread. For each job, upload
 * reads the account name from the preferences written by saveAccountName, reuses or downloads a
 * cached copy of the video, edits it when EditData is present and sends it through YouTubeUpload.
 * pendingUploads counts the jobs and lastStartId records the newest start. The service stops
 * itself only when the count is back to zero.
 */
package com.lansalor.app.youtube;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lansalor.app.R;
import com.lansalor.app.smartanalytics.notification.NotificationIdFactory;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.videoeditor.VideoEditor;
import com.lansalor.devices.utils.notification.NotificationChannels;
import com.lansalor.logger.ArloLog;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeScopes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Uploads one recording per start to the YouTube channel of the Google account chosen last
 * (saveAccountName): downloads it, applies its EditData with the video editor, then uploads it
 * with a progress notification that ends as done or failed. Uploads run one after the other.
 */
public class YouTubeUploadService extends Service {

    private static final String TAG = YouTubeUploadService.class.getSimpleName();
    private static final String EXTRA_UPLOAD_DATA = "com.lansalor.app.YOUTUBE_UPLOAD_DATA";
    private static final String PREFERENCES_NAME = "youtube_upload";
    private static final String KEY_ACCOUNT_NAME = "account_name";
    private static final int TIMEOUT_MS = 30000;

    /**
     * The counter is static, so uploads in one process get distinct ids even across service
     * instances. Both notification ids are derived from this id.
     */
    private static final AtomicInteger uploadIdCounter = new AtomicInteger(0);

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * It is incremented on the main thread before a job is queued and decremented by the worker
     * after the job ends, even on failure. It is 0 only when nothing is queued or running.
     */
    private final AtomicInteger pendingUploads = new AtomicInteger(0);
    /**
     * Marked volatile because the main thread writes it and the worker reads it in stopIfIdle.
     */
    private volatile int lastStartId;

    public static Intent getStartUploadIntent(Context context, UploadData uploadData) {
        return new Intent(context, YouTubeUploadService.class).putExtra(EXTRA_UPLOAD_DATA, uploadData);
    }

    /**
     * The Google account whose channel receives the next uploads.
     */
    public static void saveAccountName(Context context, String accountName) {
        // apply writes to disk later, but getAccountName sees the new value at once, so a service
        // started right afterwards finds it.
        getPreferences(context).edit().putString(KEY_ACCOUNT_NAME, accountName).apply();
    }

    @Nullable
    public static String getAccountName(Context context) {
        return getPreferences(context).getString(KEY_ACCOUNT_NAME, null);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Recorded first, so even a start without data counts as the newest start id for stopSelf.
        lastStartId = startId;
        final UploadData uploadData = intent != null ? intent.getParcelableExtra(EXTRA_UPLOAD_DATA) : null;
        if (uploadData == null) {
            ArloLog.w(TAG, "No upload data in the start intent");
            // A start without data still stops the service when no upload is pending.
            stopIfIdle();
            return START_NOT_STICKY;
        }
        // Counting before queuing means a worker that finishes in the meantime cannot see 0 and
        // stop the service while this job waits.
        pendingUploads.incrementAndGet();
        executor.execute(() -> {
            try {
                upload(uploadData);
            } finally {
                pendingUploads.decrementAndGet();
                stopIfIdle();
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * stopSelf with the last start id does nothing when a newer start has come in meanwhile.
     */
    private void stopIfIdle() {
        // For example, starts 1 and 2 queue two jobs. After job 1 the count is 1 and nothing
        // stops. After job 2 it is 0, and stopSelf(2) ends the service.
        if (pendingUploads.get() == 0) {
            stopSelf(lastStartId);
        }
    }

    private void upload(UploadData uploadData) {
        NotificationIdFactory notificationIdFactory =
                AppSingleton.getInstance().getModuleProvider().getNotificationModule().getNotificationIdFactory();
        int uploadId = uploadIdCounter.incrementAndGet();
        int progressNotificationId = notificationIdFactory.createIdByYouTubeUploadModelId(uploadId);
        int resultNotificationId = notificationIdFactory.createIdByYouTubeUploadModelResultId(uploadId);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // The bar is indeterminate until YouTubeUpload reports progress. Ongoing keeps the
        // notification from being swiped away, and alert-once keeps the updates quiet.
        NotificationCompat.Builder progressBuilder = new NotificationCompat.Builder(this, NotificationChannels.DEFAULT.id())
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(com.lansalor.commonresources.R.string.social_sharing_uploading_to))
                .setContentText(uploadData.getVideoName())
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, true);
        notificationManager.notify(progressNotificationId, progressBuilder.build());

        // This stays null when any step in the try block throws or when the upload call returns
        // null, and that selects the failure text below.
        String videoId = null;
        try {
            String accountName = getAccountName(this);
            if (accountName == null) {
                throw new IOException("No Google account chosen");
            }
            File videoFile = getVideoFile(uploadData);
            String filePath = videoFile.getAbsolutePath();
            if (uploadData.getEditData() != null) {
                // The edited copy goes into the cache with an out_ prefix. The downloaded original
                // stays there and is reused by later uploads with the same file name.
                String editedPath = new File(getCacheDir(), "out_" + videoFile.getName()).getAbsolutePath();
                VideoEditor videoEditor = new VideoEditor(notificationIdFactory.getVideoEditorNotificationIdGenerator());
                // A false result becomes an exception, so when EditData was given an unedited file
                // is not uploaded.
                if (!videoEditor.processVideo(filePath, editedPath, uploadData.getEditData())) {
                    throw new IOException("Video editing failed");
                }
                filePath = editedPath;
            }

            GoogleAccountCredential credential = GoogleAccountCredential
                    .usingOAuth2(this, Collections.singleton(YouTubeScopes.YOUTUBE_UPLOAD))
                    .setSelectedAccountName(accountName);
            // getToken blocks on the network, which is one reason upload runs on the executor. It
            // throws when the account needs further authorization, and that ends in the failure
            // notification.
            String token = credential.getToken();
            YouTube youTube = new YouTube.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                    .setApplicationName(getString(R.string.app_name))
                    .build();

            YouTubeUpload youTubeUpload = new YouTubeUpload(uploadId, resultNotificationId, youTube, token,
                    uploadData.getVideoName(), uploadData.getVideoDescription());
            youTubeUpload.setFilePath(filePath);
            youTubeUpload.setUploadData(uploadData);
            // videoId is the return value of upload, not the id passed to onUploadFinished. The
            // listener only logs and updates the progress notification.
            videoId = youTubeUpload.upload(this, new YouTubeUpload.Listener() {
                @Override
                public void onUploadStarted(YouTubeUpload upload) {
                    ArloLog.d(TAG, "Upload " + upload.getId() + " started");
                }

                @Override
                public void onUploadProgressChanged(YouTubeUpload upload, int target, int current) {
                    progressBuilder.setProgress(target, current, false);
                    notificationManager.notify(progressNotificationId, progressBuilder.build());
                }

                @Override
                public void onUploadFailed(YouTubeUpload upload, String errorText) {
                    ArloLog.w(TAG, "Upload " + upload.getId() + " failed: " + errorText);
                }

                @Override
                public void onUploadFinished(YouTubeUpload upload, String uploadedVideoId) {
                    ArloLog.d(TAG, "Upload " + upload.getId() + " finished: " + uploadedVideoId);
                }
            });
        } catch (Exception e) {
            ArloLog.w(TAG, "YouTube upload failed: " + e.getMessage());
        }

        // The ongoing progress notification is removed, then a dismissible result notification is
        // posted under its own id. On success it carries only the video name; on failure it also
        // carries the failure text.
        notificationManager.cancel(progressNotificationId);
        NotificationCompat.Builder resultBuilder = new NotificationCompat.Builder(this, NotificationChannels.DEFAULT.id())
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setContentTitle(uploadData.getVideoName());
        if (videoId == null) {
            resultBuilder.setContentText(getString(com.lansalor.commonresources.R.string.social_sharing_youtube_upload_status_upload_failed));
        }
        notificationManager.notify(resultNotificationId, resultBuilder.build());
    }

    /**
     * A file already in the cache under the upload's file name is used as it is; else it is
     * downloaded there.
     */
    private File getVideoFile(UploadData uploadData) throws IOException {
        // Only the last path segment is kept, so the file lands directly in the cache directory.
        // For example, a/b/clip.mp4 becomes clip.mp4.
        File target = new File(getCacheDir(), new File(uploadData.getFileName()).getName());
        if (target.exists() && target.length() > 0) {
            return target;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uploadData.getDownloadUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 fails the download.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Download failed with HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            // The partial file is deleted so that a later call does not reuse it, and the
            // exception goes on to upload.
            target.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        return target;
    }

    @Override
    public void onDestroy() {
        // shutdown lets queued and running uploads finish but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
