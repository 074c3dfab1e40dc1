/*
 * Narrows the base scenario's applicable devices to those passing isFreeTrialEligible, and reports
 * whether the current plan is a paid, non-trial subscription, for the trial subclasses.
 */
package com.lansalor.app.setupnew.flow.promotion.scenario.falcon

import com.lansalor.app.arlosmart.common.predicate.isFreeTrialEligible
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.setup.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setup.flow.promotion.scenario.BaseNewServiceScenario
import com.lansalor.app.setup.model.SetupSessionModel

abstract class BaseFreeTrialScenario(
    setupSessionModel: SetupSessionModel,
    private val provider: ServiceLevelProvider,
    deviceProvider: DeviceProvider
) : BaseNewServiceScenario(provider, deviceProvider, setupSessionModel) {

    /**
     * This is false for a null plan through the elvis fallback, and also false for basic or trial
     * plans.
     */
    protected val isExistingSmartSubscriber: Boolean
        get() = provider.servicePlan?.run {
            !isBasic && !isTrialPlan
        } ?: false

    /**
     * The filter is lazy and runs again on every iteration.
     */
    override val applicableDevices: Sequence<ArloSmartDevice>
        get() = super.applicableDevices.filter { isFreeTrialEligible(it) }
}
