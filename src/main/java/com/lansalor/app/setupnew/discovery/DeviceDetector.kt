package com.lansalor.app.setupnew.discovery

import android.os.Handler
import android.os.Looper

import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.SyncedDevice

/**
 * Class that implements subscription to [INotificationListener].
 * Whenever a [DeviceNotification] is received, it checks the content to find a matching device as defined
 * in [processNotification] implementations.
 *
 * When the syncedDevice is detected, the result is notified to [OnNewDeviceDetectedListener]
 */
abstract class DeviceDetector(private var deviceDetectedListener: OnNewDeviceDetectedListener?) :
    INotificationListener {

    protected var gatewayId: String? = null

    /***
     * Starts the DeviceDetector. Adds to [SseUtils] notification listener
     * @param gatewayId Gateway id to use when detecting. If null, accepts devices detected on all gateways.
     */
    @JvmOverloads
    open fun start(gatewayId: String? = null) {
        this.gatewayId = gatewayId
        // Calling start twice adds this listener again unless SseUtils ignores duplicates; stop
        // removes it.
        SseUtils.addSSEListener(this)
    }

    /**
     * Stops detecting devices. Removes this detector from [SseUtils] updates
     */
    open fun stop() {
        SseUtils.removeSSEListener(this)
    }

    /**
     * Sets a listener for device detection.
     */
    fun setOnNewDeviceDetectedListener(deviceDetectedListener: OnNewDeviceDetectedListener?) {
        // Passing null silences detections without unsubscribing from SSE.
        this.deviceDetectedListener = deviceDetectedListener
    }

    override fun onNotification(notification: IBSNotification?) {
        // Only device notifications that name a gateway are considered; everything else is dropped
        // before the gateway filter.
        if (notification !is DeviceNotification || notification.gatewayDevice == null)
            return

        // A null gatewayId acts as a wildcard; otherwise the notification's gateway id must match
        // exactly.
        if (gatewayId == null || // if we don't have gateway, assume all gateways
            gatewayId == notification.gatewayDevice.deviceId // only certain gateways
        ) {
            processNotification(notification)
        }
    }

    /**
     * Processes the notification and checks whether a syncedDevice has been successfully detected.
     * To notify about the new syncedDevice, call [notifyDeviceDetected]
     * @param notification Notification to process
     */
    abstract fun processNotification(notification: DeviceNotification)

    /**
     * Call this when syncedDevice is successfully detected.
     *
     * @param parentId Id of the gateway which the syncedDevice was detected on
     * @param syncedDevice Newly detected syncedDevice from gateway [parentId]
     */
    protected fun notifyDeviceDetected(parentId: String, syncedDevice: SyncedDevice) {
        // deliver on the main looper
        Handler(Looper.getMainLooper()).post {
            // The listener is read when the posted block runs, not when it was posted, so a
            // listener swapped or cleared in between is the one that sees the result.
            deviceDetectedListener?.onNewDeviceDetected(parentId, syncedDevice)
        }
    }

}
