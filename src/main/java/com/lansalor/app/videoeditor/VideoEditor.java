/*
 * Runs native video-editing routines and reports the outcome. Either constructor loads three
 * native libraries at most once per process, guarded by a class lock and a static flag.
 * processVideo calls the native overlay filter on the caller's thread while a background thread
 * animates an ongoing notification, and a shared AtomicBoolean stops that thread when the call
 * returns. On success the output goes to the media scanner and the listener gets its path;
 * otherwise the listener is told of the failure. The notification ID comes from the injected
 * generator and is returned to it afterwards.
 */
package com.lansalor.app.videoeditor;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lansalor.app.R;
import com.lansalor.app.smartanalytics.notification.NotificationIdGenerator;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.utils.notification.NotificationChannels;
import com.lansalor.logger.ArloLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoEditor {
    public static final String TAG = VideoEditor.class.getName();

    private OnVideoEditorEventListener mOnVideoEditorEventListener;

    public interface OnVideoEditorEventListener {
        void onVideoEdited(String outFilename);

        void onVideoEditFailed(Exception e);
    }

    /**
     * Static and read under the class lock in loadLibs, so every instance shares one load; it
     * stays false until all three libraries have loaded.
     */
    private static volatile boolean isLibLoaded = false;
    private NotificationIdGenerator notificationIdGenerator;

    /**
     * No listener is set here, so a library-load failure during this constructor is only printed.
     */
    public VideoEditor(NotificationIdGenerator notificationIdGenerator) {
        this.notificationIdGenerator = notificationIdGenerator;
        loadLibs();
    }

    public VideoEditor(OnVideoEditorEventListener onVideoEditorEventListener) {
        mOnVideoEditorEventListener = onVideoEditorEventListener;
        loadLibs();
    }

    public void setOnVideoEditorEventListener(OnVideoEditorEventListener onVideoEditorEventListener) {
        mOnVideoEditorEventListener = onVideoEditorEventListener;
    }

    /**
     * Returns true if the libraries are already loaded or load now; otherwise it tells any
     * listener and returns false, and because the flag is still false the next call tries again.
     */
    private boolean loadLibs() {
        synchronized (VideoEditor.class) {
            if (!isLibLoaded) {
                try {
                    System.loadLibrary("openh264");
                    System.loadLibrary("ijkffmpeg");
                    System.loadLibrary("videoeditor");
                    isLibLoaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mOnVideoEditorEventListener != null) {
                        mOnVideoEditorEventListener.onVideoEditFailed(e);
                    }
                    return false;
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    if (mOnVideoEditorEventListener != null) {
                        mOnVideoEditorEventListener.onVideoEditFailed(new Exception(e));
                    }
                    return false;
                }
            }
            return true;
        }
    }

    private native boolean applyOverlayFilter(
            String filenameStr,
            String outFilename,
            String overlayFilename,
            Object[] rotationParamsPair,
            int startTime,
            int stopTime);

    private native boolean mergeAudioTracks(String filenameStr, String outFilename);

    /**
     * The thread refreshes notification id until isFinished is true, then cancels it and gives the
     * ID back to the generator; the same cleanup runs if the loop throws.
     */
    private void notifyUser(final int id, final AtomicBoolean isFinished) {
        Context context = AppSingleton.getInstance();
        final NotificationManagerCompat mNotifyManager = NotificationManagerCompat.from(AppSingleton.getInstance());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.DEFAULT.id());
        int icon = R.drawable.ic_movie_white_1;
        builder.setSmallIcon(icon);
        builder.setContentTitle(context.getString(com.lansalor.commonresources.R.string.social_sharing_processing_video));
        builder.setOngoing(true);
        builder.setDefaults(0);
        builder.setOnlyAlertOnce(true);
        final NotificationCompat.Builder mBuilder = builder;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Four-frame icon animation at 800 ms per frame: counter 1, 2 and 3 pick
                    // frames 1 to 3, and counter 4 hits the default, picks frame 4 and resets the
                    // counter to 1.
                    int iconCounter = 1;
                    while (!isFinished.get()) {
                        mBuilder.setProgress(100, 0, true);
                        int icon;
                        switch (iconCounter++) {
                            case 1:
                                icon = R.drawable.ic_movie_white_1;
                                break;
                            case 2:
                                icon = R.drawable.ic_movie_white_2;
                                break;
                            case 3:
                                icon = R.drawable.ic_movie_white_3;
                                break;
                            default:
                                icon = R.drawable.ic_movie_white_4;
                                iconCounter = 1;
                                break;
                        }

                        mBuilder.setSmallIcon(icon);
                        mNotifyManager.notify(id, mBuilder.build());

                        try {
                            Thread.sleep(800);
                        } catch (InterruptedException ignore) {
                        }
                    }
                    // Reached within one sleep period of the flag flipping, so the notification
                    // can outlast the edit by up to about 800 ms.
                    mNotifyManager.cancel(id);
                    notificationIdGenerator.onNotificationRemoved(id);
                } catch (Exception ignore) {
                    mNotifyManager.cancel(id);
                    notificationIdGenerator.onNotificationRemoved(id);
                }
            }
        }).start();

    }

    /**
     * Blocks until the native filter returns and returns its result, or returns false when the
     * libraries cannot be loaded.
     */
    public boolean processVideo(final String filenameStr, final String outFilename, EditData editData) {
        // Libraries that failed to load in the constructor are tried again; if they still fail,
        // the listener has been told and false is returned without calling native code.
        if (!loadLibs()) {
            return false;
        }
        boolean result = false;

        // Setting this after the native call returns is what ends the notification thread's loop.
        AtomicBoolean isFinished = new AtomicBoolean(false);
        int notificationId = notificationIdGenerator.nextId();
        notifyUser(notificationId, isFinished);
        result = applyOverlayFilter(filenameStr,
                outFilename,
                AppSingleton.getInstance().getWatermarkFilePath(),
                editData.getCropCoords(),
                editData.getStartTime(),
                editData.getStopTime());
        isFinished.set(true);

        if (result) {
            ArloLog.i(TAG, "Video editing finished");
            // Register the output file with the media scanner so media apps can see it.
            MediaScannerConnection.scanFile(AppSingleton.getInstance(),
                    new String[] {outFilename},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            if (mOnVideoEditorEventListener != null) {
                mOnVideoEditorEventListener.onVideoEdited(outFilename);
            }
        } else {
            ArloLog.w(TAG, "Video editing failed");
            if (mOnVideoEditorEventListener != null) {
                // The native call supplies no exception, so the listener receives null.
                mOnVideoEditorEventListener.onVideoEditFailed(null);
            }
        }
        return result;
    }

    /**
     * Calls native code directly with no load check, notification or callback; it depends on the
     * libraries the constructor loaded.
     */
    public boolean mergeAudioTracksForFile(String filenameStr, String outFilename) {
        return mergeAudioTracks(filenameStr, outFilename);
    }
}
