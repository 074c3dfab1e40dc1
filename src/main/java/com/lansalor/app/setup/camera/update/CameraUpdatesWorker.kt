/*
 * Requests a firmware update for one device and reports whether it finishes. startUpdate stores
 * the device id and callback, then sends the request. On HTTP success it arms a timeout on the
 * handler and subscribes the listener to SSE notifications. A matching "up to date" notification
 * or the timeout both end in stop, which unsubscribes, cancels pending posts and fires the
 * callback once. On HTTP failure the callback gets false directly.
 */
package com.lansalor.app.setup.camera.update

import android.os.Handler
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.devices.update.DeviceFwUpdater
import com.lansalor.app.devices.update.NoFwUpdateAvailableException
import com.lansalor.app.logger.ArloLog
import com.lansalor.base.utils.extension.any.getTAG
import java.util.concurrent.TimeUnit

class CameraUpdatesWorker {

    /**
     * Five minutes, i.e. 300000 ms, before the wait ends with false.
     */
    private val UPDATE_PROCESS_TIMEOUT: Long = TimeUnit.MINUTES.toMillis(5)
    private var deviceId: String? = null
    /**
     * Created without a Looper, so it posts to the thread that constructed this worker.
     */
    private val handler = Handler()
    private var callback: ((Boolean) -> Unit)? = null

    val listener = object : INotificationListener {
        override fun onNotification(notification: IBSNotification?) {
            if (isCameraUpToDate(notification)) {
                stop(true)
            }
        }
    }

    @Throws(NoFwUpdateAvailableException::class)
    fun startUpdate(device: ArloSmartDevice, callback: (Boolean) -> Unit) {
        this.deviceId = device.deviceId
        this.callback = callback
        sendUpdateRequest(device) { success ->
            if (success) {
                // Give up waiting for the "up to date" notification after the timeout
                handler.postDelayed(
                    Runnable {
                        stop(false)
                    },
                    UPDATE_PROCESS_TIMEOUT
                )
                SseUtils.addSSEListener(listener)
            } else {
                callback(success)
            }
        }
    }

    @Throws(NoFwUpdateAvailableException::class)
    private fun sendUpdateRequest(device: ArloSmartDevice, callback: (Boolean) -> Unit) {
        val fwUpdater = DeviceFwUpdater(device)
        fwUpdater.requestUpdate(object : IAsyncResponseProcessor {
            override fun onHttpFinished(success: Boolean, code: Int, message: String?) {
                if (!success) {
                    ArloLog.e(this@CameraUpdatesWorker.getTAG(), message)
                }
                callback(success)
            }
        })
    }

    /**
     * True only for an Is action on the stored device id whose device has no pending update info
     * and reports no update in progress. A null smartDevice gives false, since null == false
     * fails.
     */
    private fun isCameraUpToDate(notification: IBSNotification?): Boolean {

        if (notification != null
            && notification.action == DeviceAction.Is
            && notification.deviceId == deviceId) {

            return notification.smartDevice?.availableUpdateInfo == null
                && notification.smartDevice?.isUpdateInProgress() == false

        } else {
            return false
        }
    }

    /**
     * Clearing callback means a second stop, such as from a late notification, invokes nothing.
     */
    internal fun stop(result: Boolean) {
        SseUtils.removeSSEListener(listener)
        handler.removeCallbacksAndMessages(null)
        callback?.invoke(result)
        callback = null
    }

}
