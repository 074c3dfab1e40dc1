/*
 * Fills a small device card's status panel for a sensor. refreshView returns at once for null
 * info. During an active setup it only sets the name, unless mock is set. Otherwise it gets the
 * status list from the provider, sorts it with SensorStatusComparator and shows it with the name,
 * then switches to the offline UI when the sensor is offline. Each panel update runs in a
 * coroutine launched on the given scope, which by default uses the main dispatcher.
 */
package com.lansalor.app.widget.card.small.status

import com.lansalor.app.widget.device.status.DeviceStatusPanelController
import com.lansalor.app.widget.sensors.SensorStatusComparator
import com.lansalor.app.widget.sensors.SensorStatusProvider
import com.lansalor.devices.sensors.DisplayProfileType
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.states.TriggerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SensorStatusPanelController(
    private val statusPanel: SmallDeviceCardStatusPanel,
    val sensorInfo: SensorInfo?, private val givenProfile: DisplayProfileType? = null,
    private val mock: Boolean = false,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main),

    private val sensorStatusProvider: SensorStatusProvider,
) : DeviceStatusPanelController(statusPanel, sensorInfo) {

    override fun refreshView() {
        sensorInfo ?: return

        // While setup is running only the device name is refreshed
        if (!mock && sensorInfo?.sensorModule?.isSetupActive == true) {
            coroutineScope.launch {
                statusPanel.setDeviceName(requireNotNull(sensorInfo.deviceName))
            }
        } else {
            coroutineScope.launch {
                val sensorStatusList = sensorStatusProvider.getSensorStatus(sensorInfo, givenProfile, mock)
                statusPanel.setSensorStatus(sensorStatusList.sortedWith(SensorStatusComparator))
                statusPanel.setDeviceName(requireNotNull(sensorInfo.deviceName))
                // This runs after the normal status is set, so an offline sensor ends up with the
                // offline UI showing the same sorted list and TriggerState.Disabled.
                if (!sensorInfo.isOnline) {
                    statusPanel.applySensorOfflineUI(
                        sensorStatusList.sortedWith(SensorStatusComparator),
                        TriggerState.Disabled
                    )
                }
            }
        }
    }

}
