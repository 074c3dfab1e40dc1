/*
 * Shows a baby camera's sensor status and name on a small device card, writing to the panel from a
 * coroutine launched on the given scope, which defaults to the main dispatcher.
 */
package com.lansalor.app.widget.card.small.status

import com.lansalor.app.widget.sensors.SensorStatusProvider
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.sensors.DisplayProfileType
import com.lansalor.app.widget.device.status.DeviceStatusPanelController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BabyCamStatusPanelController constructor(
        private val statusPanel: SmallDeviceCardStatusPanel,
        private val cameraInfo: CameraInfo?,
        private val sensorType: DisplayProfileType? = null,
        private val sensorStatusProvider: SensorStatusProvider,
        private val mock: Boolean = false,
        private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) :
        DeviceStatusPanelController(statusPanel, cameraInfo) {

    override fun refreshView() {
        // Nothing is refreshed when the camera info is null, or when setup is active and mock is
        // off; a null isSetupActive counts as not active.
        cameraInfo?.let { cameraInfo ->
            if (mock || cameraInfo.isSetupActive != true) {
                coroutineScope.launch {
                    statusPanel.setSensorStatus(
                            sensorStatusProvider.getSensorStatus(
                                    cameraInfo,
                                    sensorType,
                                    mock
                            )
                    )

                    // The name is set after the sensor status, and a null name makes
                    // requireNotNull throw inside the coroutine.
                    statusPanel.setDeviceName(requireNotNull(cameraInfo.deviceName))
                }
            }
        }
    }
}
