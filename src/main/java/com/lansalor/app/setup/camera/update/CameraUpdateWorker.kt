/*
 * Starts a firmware update on one device and reports the outcome through a single callback.
 * startUpdate saves the device id and callback, then sends the update request; if that request
 * fails, the callback gets false at once. Otherwise a five-minute timeout is posted and the SSE
 * listener is registered. Whichever comes first, an up-to-date notification (true) or the timeout
 * (false), calls stop. stop unregisters the listener, cancels the timer and clears the callback,
 * so later events do not report again.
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
import com.lansalor.app.logger.ArloLog
import com.lansalor.base.utils.extension.any.TAG
import java.util.concurrent.TimeUnit

class CameraUpdateWorker {

    private val UPDATE_PROCESS_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(5)
    private var callback: ((Boolean) -> Unit)? = null
    private var deviceId: String? = null
    /**
     * Handler() binds to the looper of the thread that builds it, so the worker must be created on
     * a thread that has one, and the timeout runs on that thread.
     */
    private val handler = Handler()

    val listener = object : INotificationListener {
        override fun onNotification(notification: IBSNotification?) {
            // Only a notification that passes every check in isCameraUpToDate ends the update; any
            // other SSE event is ignored.
            if (notification.isCameraUpToDate()) {
                stop(true)
            }
        }
    }

    fun startUpdate(device: ArloSmartDevice, callback: (result: Boolean) -> Unit) {
        deviceId = device.deviceId
        this.callback = callback
        sendUpdateRequest(device) {
            if (it) {
                handler.postDelayed({
                    stop(false)
                }, UPDATE_PROCESS_TIMEOUT_MILLIS)
                SseUtils.addSSEListener(listener)
            } else {
                // On a failed request neither the timer nor the listener has been set up, so the
                // result goes straight to the caller without calling stop.
                callback(it)
            }
        }
    }

    private fun sendUpdateRequest(device: ArloSmartDevice, callback: (result: Boolean) -> Unit) {
        val updater = DeviceFwUpdater(device)

        updater.requestUpdate(object : IAsyncResponseProcessor {
            override fun onHttpFinished(success: Boolean, id: Int, errMessage: String?) {
                if (!success)
                    ArloLog.e(TAG, errMessage)
                callback.invoke(success)
            }
        })
    }

    /**
     * The receiver is nullable, so a null notification returns false. If smartDevice is null, the
     * `== false` check fails, so a notification with no device attached never counts as up to
     * date.
     */
    private fun IBSNotification?.isCameraUpToDate(): Boolean {
        return this != null &&
                action == DeviceAction.Is &&
                deviceId == this@CameraUpdateWorker.deviceId &&
                smartDevice?.availableUpdateInfo == null &&
                smartDevice?.isUpdateInProgress() == false
    }

    private fun stop(result: Boolean) {
        SseUtils.removeSSEListener(listener)
        // Passing null removes every pending post on this handler, which here is only the timeout.
        handler.removeCallbacksAndMessages(null)
        callback?.invoke(result)
        callback = null
    }
}
