/*
 * Gives scenarios two trial-eligibility checks backed by the injected service-level and device
 * providers.
 */
package com.lansalor.app.setupnew.flow.promotion.scenario

import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.setupnew.flow.promotion.DeviceProvider
import com.lansalor.app.setupnew.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setupnew.models.SetupSessionModel

/**
 * Base scenario for scenarios that requires `engagements`, `offers` or `plan` checks.
 */
abstract class BaseNewServiceScenario(
    private val serviceProvider: ServiceLevelProvider,
    private val deviceProvider: DeviceProvider,
    setupSessionModel: SetupSessionModel
) : BaseScenario(setupSessionModel) {

    /**
     * True only when the FALCON_TRIAL_PLAN entry equals true; null engagements or a missing entry
     * yield false.
     */
    protected fun isThreeMonthTrialEligible(): Boolean =
        serviceProvider.engagements?.get(Engagement.FALCON_TRIAL_PLAN) == true

    /**
     * False when the plan or the offers are null; otherwise it delegates, passing getDevice as the
     * id lookup.
     */
    protected fun isOneMonthTrialEligible(): Boolean {
        val plan = serviceProvider.servicePlan ?: return false
        val offers = serviceProvider.offers ?: return false

        return isOneMonthFreeTrialEligible(plan, offers, deviceProvider::getDevice)
    }
}
