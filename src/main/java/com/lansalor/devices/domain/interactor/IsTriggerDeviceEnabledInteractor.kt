/*
 * Declares a Boolean check that takes nullable automation states and a nullable parent device, a
 * trigger type, and an optional device id that defaults to null.
 */
package com.lansalor.devices.domain.interactor

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.automation.AutomationStates
import com.lansalor.devices.modes.BaseRule

interface IsTriggerDeviceEnabledInteractor {
    operator fun invoke(
        states: AutomationStates?,
        parent: ArloSmartDevice?,
        triggerType: BaseRule.TriggerProxyType,
        deviceId: String? = null,
    ): Boolean
}
