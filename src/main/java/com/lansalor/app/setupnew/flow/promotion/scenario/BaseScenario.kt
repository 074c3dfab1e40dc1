/*
 * Base for promotion scenarios: applicable devices default to all devices added in the session,
 * accept and decline flows default to null, and onFinish does nothing.
 */
package com.lansalor.app.setupnew.flow.promotion.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.setupnew.models.SetupSessionModel
import com.lansalor.app.subscription.AccountClientFlow

abstract class BaseScenario(protected val setupSessionModel: SetupSessionModel) : ValidatableSetupPageScenario {

    open val applicableDevices: Sequence<ArloSmartDevice>
        get() = setupSessionModel.addedDevices.asSequence()

    /**
     * any() stops at the first device found.
     */
    protected fun hasApplicableDevices(): Boolean = applicableDevices.any()

    open val flowAccepted: AccountClientFlow?
        get() = null

    open val flowDeclined: AccountClientFlow?
        get() = null

    open fun onFinish() = Unit
}
