/*
 * Fills a light's small-card status panel with its name, an on/off icon and a trigger state based
 * on whether the light is online and whether it is on. Taps are passed on only while the light is
 * online. The constructor registers the tap listener and paints the panel once, and later calls to
 * refreshView repaint it.
 */
package com.lansalor.app.widget.card.small.status

import com.lansalor.app.R
import com.lansalor.app.widget.device.status.DeviceStatusPanelController
import com.lansalor.devices.enums.OnOff
import com.lansalor.devices.lights.LightInfo
import com.lansalor.devices.states.TriggerState

class LightStatusPanelController(
    private val statusPanel: SmallDeviceCardStatusPanel,
    private val lightInfo: LightInfo,
    private val tapAreaClickListener: () -> Unit
) : DeviceStatusPanelController( statusPanel, lightInfo) {
    /**
     * The online check runs on each tap, not once at setup. A light that goes offline later
     * ignores taps without the listener being replaced.
     */
    private val actionListener = {
        if(isLightOnline()){
            tapAreaClickListener()
        }
    }

    /**
     * This runs after actionListener is initialised because that property is declared above, so
     * the listener registered here is never null.
     */
    init {
        statusPanel.setTapAreaClickListener(actionListener)
        refreshView()
    }
    override fun refreshView() {
        // requireNotNull throws IllegalArgumentException for a null name, including on the first
        // refresh inside init.
        statusPanel.setDeviceName(requireNotNull(lightInfo.deviceName))
        val currentPrimaryIcon =  when(lightInfo.getLampState()) {
            OnOff.on -> R.drawable.ic_arloicons_light_on
            else -> R.drawable.ic_arloicons_light_off
        }
        statusPanel.setPrimaryIcon(currentPrimaryIcon)
        // Offline takes priority over lamp state. An offline light reported as on shows
        // Deactivated, not Triggered. An online light in any state other than on shows Disabled.
        val currentTriggerState = when {
            !lightInfo.isOnline -> TriggerState.Deactivated
            lightInfo.getLampState() == OnOff.on -> TriggerState.Triggered
            else -> TriggerState.Disabled
        }
        statusPanel.setPrimaryIconTriggerState(currentTriggerState)
    }

    private fun isLightOnline(): Boolean = lightInfo.isOnline
}
