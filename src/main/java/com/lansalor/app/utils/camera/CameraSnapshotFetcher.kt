/*
 * Runs one snapshot fetch at a time by tying three paths together: an HTTP request that triggers
 * the snapshot, an SSE listener that learns when it is ready, and a main-thread timeout that
 * resends or gives up. The state is shared in callback, params and retriesLeft, and a non-null
 * callback marks a fetch as pending. Every path ends in finish, which clears that state before
 * making the single callback call.
 */
package com.lansalor.app.utils.camera

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.logger.ArloLog

/**
 * Asks the camera for a full-frame snapshot and hands the image to the callback once the camera
 * reports a new snapshot. The first request waits requestTimeoutMs; after a timeout it is sent
 * again up to retryCount times, each waiting retryTimeoutMs. A failed request or image load, or
 * the last timeout, gives null. cancel() drops a pending fetch without calling back.
 */
class CameraSnapshotFetcher @JvmOverloads constructor(
    private val camera: CameraInfo,
    context: Context,
    private val requestTimeoutMs: Long = DEFAULT_REQUEST_TIMEOUT_MS,
    private val retryTimeoutMs: Long = DEFAULT_RETRY_TIMEOUT_MS,
    private val retryCount: Int = DEFAULT_RETRY_COUNT
) : INotificationListener {

    /**
     * Only the application context is kept, so the fetcher holds no activity, and Glide loads are
     * tied to the application.
     */
    private val context: Context = context.applicationContext
    /**
     * Timeouts, image loads and posted finishes all run on the main looper.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var params = CameraSnapshotFetcherParams()
    private var callback: ((Drawable?) -> Unit)? = null
    /**
     * With the defaults, the first wait is 30 s, then one resend waits 50 s, so null comes after
     * at most 80 s.
     */
    private var retriesLeft = 0

    private val timeoutRunnable = Runnable {
        if (retriesLeft > 0) {
            retriesLeft--
            request(retryTimeoutMs)
        } else {
            ArloLog.w(TAG, "Snapshot timed out for ${camera.deviceId}")
            finish(null)
        }
    }

    /**
     * Missing properties data counts as privacy mode being off.
     */
    fun isCameraCanTakeSnapshot(): Boolean =
        camera.isOnline && camera.propertiesData?.isPrivacyActive != true

    @JvmOverloads
    fun fetch(params: CameraSnapshotFetcherParams = CameraSnapshotFetcherParams(), callback: (Drawable?) -> Unit) {
        // Any earlier fetch is dropped without its callback, so only the latest caller gets an
        // answer.
        cancel()
        this.params = params
        this.callback = callback
        retriesLeft = retryCount
        // The listener is added before the request so that a notification arriving right after it
        // is not missed.
        SseUtils.addSSEListener(this)
        request(requestTimeoutMs)
    }

    fun cancel() {
        SseUtils.removeSSEListener(this)
        handler.removeCallbacks(timeoutRunnable)
        callback = null
    }

    override fun onNotification(notification: IBSNotification) {
        if (callback == null ||
            notification.type != IBSNotification.NotificationType.newSnapshot ||
            !camera.deviceId.equals(notification.deviceId, ignoreCase = true)
        ) {
            return
        }
        // The timer stops once the camera reports a snapshot, so a slow image load cannot trigger
        // a resend.
        handler.removeCallbacks(timeoutRunnable)
        val url = camera.presignedSnapshotUrl ?: return finishOnMain(null)
        handler.post {
            // cancel() may have run before this posted block; in that case nothing is loaded or
            // reported.
            if (callback == null) {
                return@post
            }
            Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    finish(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ArloLog.w(TAG, "Snapshot load failed for ${camera.deviceId}")
                    finish(null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }

    private fun request(timeoutMs: Long) {
        handler.removeCallbacks(timeoutRunnable)
        handler.postDelayed(timeoutRunnable, timeoutMs)
        // The callback only handles failure; a successful request waits for the newSnapshot
        // notification.
        HttpApi.getInstance().fullFrameSnapshot(camera, params) { success, _, errorTitle ->
            if (!success) {
                ArloLog.w(TAG, "Snapshot request failed for ${camera.deviceId}: $errorTitle")
                finishOnMain(null)
            }
        }
    }

    private fun finishOnMain(drawable: Drawable?) {
        handler.post { finish(drawable) }
    }

    private fun finish(drawable: Drawable?) {
        // A second finish finds callback null and does nothing. cancel runs before the call so
        // that a fetch started inside the callback is not cleared afterwards.
        val callback = callback ?: return
        cancel()
        callback(drawable)
    }

    private companion object {
        const val TAG = "CameraSnapshotFetcher"
        const val DEFAULT_REQUEST_TIMEOUT_MS = 30000L
        const val DEFAULT_RETRY_TIMEOUT_MS = 50000L
        const val DEFAULT_RETRY_COUNT = 1
    }
}
