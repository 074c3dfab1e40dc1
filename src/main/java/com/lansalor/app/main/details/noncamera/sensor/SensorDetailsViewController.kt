/*
 * Pushes a sensor's battery, status and online state into its details view on each refresh, inside
 * a coroutine on the given scope, so refresh itself returns at once. The notification indicator
 * listener is registered once at construction, and setNotificationType goes straight through to
 * the view.
 */
package com.lansalor.app.main.details.noncamera.sensor

import com.lansalor.app.main.details.noncamera.NonCameraDetailsController
import com.lansalor.app.main.details.noncamera.NotificationIndicatorType
import com.lansalor.app.widget.sensors.SensorStatusProvider
import com.lansalor.devices.sensors.SensorInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SensorDetailsViewController(
    private val sensorInfo: SensorInfo,
    private val detailView: SensorDetailsView,
    private val statusProvider: SensorStatusProvider,
    private val scope: CoroutineScope,
    notificationIndicatorListener: () -> Unit
) : NonCameraDetailsController {

    init {
        detailView.setNotificationIndicatorListener(notificationIndicatorListener)
    }

    override fun refresh() {
        scope.launch {
            // A missing power state or level shows as an empty battery.
            detailView.setBatteryLevel(sensorInfo.powerState?.batteryLevel ?: 0)
            // The sensorInfo held since construction is read again on each refresh, through the
            // same SensorStatusProvider call the light controller uses.
            detailView.setSensorStatus(statusProvider.getSensorStatus(sensorInfo))
            detailView.setDeviceOffline(!sensorInfo.isOnline)
        }
    }

    override fun setNotificationType(notificationType: NotificationIndicatorType?) {
        detailView.setNotificationType(notificationType)
    }
}
