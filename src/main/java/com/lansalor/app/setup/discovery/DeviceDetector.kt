/*
 * Base for detectors that listen to server-sent device notifications. start registers the detector
 * with SseUtils, and onNotification keeps only DeviceNotifications whose gateway matches the
 * optional filter before handing them to processNotification. Subclasses call
 * notifyDeviceDetected, which delivers the result to the listener on the main thread.
 */
package com.lansalor.app.setup.discovery

import android.os.Handler
import android.os.Looper
import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils

abstract class DeviceDetector(
    private var deviceDetectedListener: OnNewDeviceDetectedListener?
) : INotificationListener {

    /**
     * Null means notifications from any gateway are accepted.
     */
    protected var gatewayId: String? = null

    abstract fun processNotification(notification: DeviceNotification)

    @JvmOverloads
    open fun start(gatewayId: String? = null) {
        this.gatewayId = gatewayId
        SseUtils.addSSEListener(this)
    }

    open fun stop() {
        SseUtils.removeSSEListener(this)
    }

    fun setOnNewDeviceDetectedListener(deviceDetectedListener: OnNewDeviceDetectedListener?) {
        this.deviceDetectedListener = deviceDetectedListener
    }

    override fun onNotification(notification: IBSNotification?) {
        if (notification is DeviceNotification) {
            // Notifications without a gateway device are dropped; with gatewayId "A", only those
            // whose gateway deviceId is "A" pass.
            if (notification.gatewayDevice != null && (
                    gatewayId == null ||
                        gatewayId == notification.gatewayDevice.deviceId
                    )
            ) {
                processNotification(notification)
            }
        }
    }

    protected fun notifyDeviceDetected(parentId: String, syncedDevice: SyncedDevice) {
        // The listener is read when the posted runnable runs, so if it was replaced before then,
        // the new listener gets the call.
        Handler(Looper.getMainLooper()).post {
            deviceDetectedListener?.onNewDeviceDetected(parentId, syncedDevice)
        }
    }
}
