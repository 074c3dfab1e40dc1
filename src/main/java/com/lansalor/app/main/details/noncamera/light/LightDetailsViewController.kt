package com.lansalor.app.main.details.noncamera.light

import com.lansalor.app.main.details.noncamera.NonCameraDetailsController
import com.lansalor.app.main.details.noncamera.NotificationIndicatorType
import com.lansalor.app.widget.sensors.SensorStatusProvider
import com.lansalor.devices.enums.OnOff
import com.lansalor.devices.lights.LightInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LightDetailsViewController(
    private val lightInfo: LightInfo,
    private val detailView: LightDetailsView,
    private val scope: CoroutineScope,
    private val statusProvider: SensorStatusProvider,
    lightActionListener: LightActionListener,
    private val maxBrightness: Int?,
    notificationIndicatorListener: () -> Unit
) : NonCameraDetailsController {

    /**
     * Both listeners are registered once, at construction.
     */
    init {
        detailView.setLightActionListener(lightActionListener)
        detailView.setNotificationIndicatorListener(notificationIndicatorListener)
    }

    override fun refresh() {
        // Every step touches views, so the scope must dispatch on the main thread.
        scope.launch {
            // A refresh follows every light action, so it ends the progress the view started.
            detailView.hideProgress()
            detailView.setPowerState(lightInfo.powerState)
            detailView.setLampState(lightInfo.lampState == OnOff.on, getBrightnessPercent())
            detailView.setSensorStatus(statusProvider.getSensorStatus(lightInfo))
            detailView.setDeviceOffline(!lightInfo.isOnline)
        }
    }

    override fun setNotificationType(notificationType: NotificationIndicatorType?) {
        detailView.setNotificationType(notificationType)
    }

    /**
     * The view shows brightness in percent; without a known maximum the device value is shown as
     * it is.
     */
    private fun getBrightnessPercent(): Int {
        val max = maxBrightness?.takeIf { it > 0 } ?: return lightInfo.brightness
        return lightInfo.brightness * 100 / max
    }
}
