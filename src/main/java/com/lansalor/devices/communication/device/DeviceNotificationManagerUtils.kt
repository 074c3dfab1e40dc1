/*
 * Turns DeviceNotificationManager's listener callbacks into coroutine Flows. getNotifications
 * registers a listener that pushes each notification into a callbackFlow channel and removes it
 * when collection ends. getDeviceNotifications narrows that stream to DeviceNotification values
 * matching a device id.
 */
package com.lansalor.devices.communication.device

import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Gets a Flow of notifications from the SDK.
 * The Flow will be closed when the collector of Flow is cancelled.
 */
fun DeviceNotificationManager.getNotifications(): Flow<IBSNotification> = callbackFlow {
    // Runs on the manager's executor thread, so a blocking send holds up delivery to the other
    // listeners until the channel has room.
    val notificationListener = INotificationListener { notification ->
        val result = trySendBlocking(notification)
        // A send fails once the channel is closed, so the notification is logged and dropped.
        if (result.isFailure) {
            ArloLog.w(
                "DeviceNotificationManagerUtils",
                "Failed to send notification",
                result.exceptionOrNull()
            )
        }
    }

    // Each collection registers its own listener, because callbackFlow is cold.
    DeviceNotificationManager.addNotificationListener(notificationListener)

    // Keeps the flow open until the collector cancels, so the listener is never left registered.
    awaitClose {
        DeviceNotificationManager.removeNotificationListener(notificationListener)
    }
}

/**
 * A notification matches if its own id or its gateway or smart device id equals deviceId.
 */
fun DeviceNotificationManager.getDeviceNotifications(deviceId: String): Flow<DeviceNotification> {
    return getNotifications()
        .filterIsInstance<DeviceNotification>()
        .filter { notification ->
            notification.gatewayDevice?.deviceId == deviceId ||
                    notification.deviceId == deviceId ||
                    notification.smartDevice?.deviceId == deviceId
        }
}
