/*
 * Base for promotion scenarios: it derives the devices a scenario applies to from the setup
 * session, and gives subclasses account-flow and finish hooks that default to null and no-op.
 */
package com.lansalor.app.setup.flow.promotion.scenario

import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.subscription.AccountClientFlow
import com.lansalor.devices.ArloSmartDevice

abstract class BaseScenario(
    protected val setupSessionModel: SetupSessionModel,
    protected val deviceProvider: DeviceProvider
) : ValidatableSetupPageScenario {

    /**
     * Lazy, and re-run on each access: null ids are dropped, duplicates removed, then ids the
     * provider cannot resolve are dropped, so ids [A, null, A, B] with B unknown give [A].
     */
    open val applicableDevices: Sequence<ArloSmartDevice>
        get() = setupSessionModel.addedDevices.asSequence()
            .mapNotNull { it.deviceId }
            .distinct()
            .mapNotNull { deviceProvider.getDevice(it) }

    protected fun hasApplicableDevices(): Boolean = applicableDevices.any()

    open val flowAccepted: AccountClientFlow?
        get() = null
    open val flowDeclined: AccountClientFlow?
        get() = null

    open fun onFinish() {}

}
