/*
 * Controller that links a DoorbellInfo to its AudioDoorbellDetailsView. Construction wires the
 * indicator click listener, refresh pushes statuses, battery level and online state into the view,
 * and notification types are passed straight to the view.
 */
package com.lansalor.app.main.details.noncamera.doorbell

import com.lansalor.app.main.details.noncamera.NonCameraDetailsController
import com.lansalor.app.main.details.noncamera.NotificationIndicatorType
import com.lansalor.app.widget.sensors.SensorStatusProvider
import com.lansalor.devices.doorbell.DoorbellInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AudioDoorbellDetailsViewController(
    private val doorbellInfo: DoorbellInfo,
    private val detailView: AudioDoorbellDetailsView,
    private val statusProvider: SensorStatusProvider,
    private val scope: CoroutineScope,
    notificationIndicatorListener: () -> Unit
) : NonCameraDetailsController {

    init {
        detailView.setNotificationIndicatorListener(notificationIndicatorListener)
    }

    override fun refresh() {
        // Each refresh launches a new job on scope; the three view updates run after
        // getSensorStatus returns, in this order.
        scope.launch {
            detailView.setSensorStatus(statusProvider.getSensorStatus(doorbellInfo))
            detailView.setBatteryLevel(doorbellInfo.doorbellModule.batteryLevel)
            detailView.setDeviceOffline(!doorbellInfo.isOnline)
        }
    }

    override fun setNotificationType(notificationType: NotificationIndicatorType?) {
        detailView.setNotificationType(notificationType)
    }
}
