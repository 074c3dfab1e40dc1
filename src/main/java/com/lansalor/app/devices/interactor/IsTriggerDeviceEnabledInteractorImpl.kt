/*
 * Decides whether a trigger type is enabled for a device, preferring given automation states and
 * otherwise checking the active mode of the parent's location.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.automation.AutomationStates
import com.lansalor.devices.domain.interactor.IsTriggerDeviceEnabledInteractor
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.modes.BaseMode
import com.lansalor.devices.modes.BaseRule

class IsTriggerDeviceEnabledInteractorImpl : IsTriggerDeviceEnabledInteractor {
    override fun invoke(
        states: AutomationStates?,
        parent: ArloSmartDevice?,
        triggerType: BaseRule.TriggerProxyType,
        deviceId: String?
    ): Boolean {
        // Branches run in order: non-null states win even when parent is null; without states, a
        // null parent gives false.
        val isTriggerDeviceEnabled = when {
            states != null -> states.isTriggerEnabled(
                triggerType
            )
            parent == null -> false
            else -> {
                // The location is looked up by the parent's unique id; if none is found, a parent
                // that is itself a BaseLocation is used.
                val location = ArloAutomationConfig.getInstance()
                    .getLocationById(parent.uniqueId) as BaseLocation?
                    ?: if (parent is BaseLocation) parent else null

                location?.let {
                    val activeMode = it.activeMode
                    // A missing or DISARMED active mode gives false; with no location, the null
                    // from let is not equal to true, also giving false.
                    activeMode != null && activeMode.modeType != BaseMode.ModeType.DISARMED && activeMode.isTriggerEnabled(
                        deviceId,
                        triggerType
                    )
                } == true
            }
        }

        return isTriggerDeviceEnabled
    }
}
