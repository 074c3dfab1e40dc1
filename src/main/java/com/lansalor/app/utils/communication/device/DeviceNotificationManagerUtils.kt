package com.lansalor.app.utils.communication.device

import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.app.communication.device.DeviceNotificationManager
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Receive asynchronous notifications for devices of this account.
 *
 * Collect this flow to listen to notifications sent by devices of this account.
 * Cancel the flow to remove the notification listener again.
 */
fun DeviceNotificationManager.getNotifications(): Flow<IBSNotification> = callbackFlow {
    // trySendBlocking blocks the notifying thread until the channel accepts the notification, so a
    // slow collector slows down the caller of the listener.
    val listener = INotificationListener { notification ->
        val result = trySendBlocking(notification)
        // A failed send, for example after the channel closed, is logged and the notification is
        // dropped rather than thrown back to the caller.
        if (result.isFailure) {
            ArloLog.w("DeviceNotificationManagerUtils", "Failed to send notification", result.exceptionOrNull())
        }
    }
    // The listener is registered only once collection starts, so notifications sent earlier are
    // not seen.
    DeviceNotificationManager.addNotificationListener(listener)
    // awaitClose keeps the flow open until cancellation and then always unregisters the listener,
    // so cancelled collectors leave no listener behind.
    awaitClose {
        DeviceNotificationManager.removeNotificationListener(listener)
    }
}

/**
 * Receive asynchronous notifications for a given deviceId.
 *
 * Collect this flow to listen to notifications for the given deviceId of this account.
 * Cancel the flow to remove the notification listener again.
 *
 * @param deviceId the deviceId to filter notifications for
 */
fun DeviceNotificationManager.getDeviceNotifications(deviceId: String): Flow<DeviceNotification> = getNotifications()
    .filterIsInstance<DeviceNotification>()
    .filter {
        // matches on the gateway device, the notification's own deviceId or its smart device
        it.gatewayDevice?.deviceId == deviceId ||
            it.getDeviceId() == deviceId ||
            it.smartDevice?.deviceId == deviceId
    }
