/*
 * Adds two trial-eligibility checks to BaseScenario. The three-month check reads a stored
 * engagement value, and the one-month check compares the current plan with the offer list. Both
 * read the ServiceLevelProvider on every access, so they follow its current state.
 */
package com.lansalor.app.setup.flow.promotion.scenario

import com.lansalor.app.arlosmart.client.EngagementsPendingClient
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.setup.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setup.model.SetupSessionModel

abstract class BaseNewServiceScenario(
    private val serviceProvider: ServiceLevelProvider,
    deviceProvider: DeviceProvider,
    setupSessionModel: SetupSessionModel
) : BaseScenario(setupSessionModel, deviceProvider) {

    /**
     * Returns the value stored for FALCON_TRIAL_PLAN in the provider's engagements, or false when
     * the map or the entry is missing.
     */
    protected val isThreeMonthTrialEligible: Boolean
        get() = serviceProvider.engagements?.get(Engagement.FALCON_TRIAL_PLAN) ?: false

    protected fun resetThreeMonthTrialEligibleEngagement() {
        // Does nothing when engagements is null; otherwise marks FALCON_TRIAL_PLAN as engaged.
        serviceProvider.engagements?.let {
            EngagementsPendingClient(it).setEngaged(setOf(Engagement.FALCON_TRIAL_PLAN))
        }
    }

    protected val isOneMonthTrialEligible: Boolean
        get() {
            // The locations flag picks the data source: plan and offersV6 when it is on,
            // servicePlan and offers when it is off. A missing value in either branch returns
            // false before the eligibility function runs.
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                val servicePlanModel = serviceProvider.plan ?: return false
                val offers = serviceProvider.offersV6 ?: return false
                return isOneMonthFreeTrialEligible(plan = servicePlanModel, offers = offers)
            } else {
                val servicePlanModel = serviceProvider.servicePlan ?: return false
                val offers = serviceProvider.offers ?: return false
                return isOneMonthFreeTrialEligible(plan = servicePlanModel, offers = offers)
            }
        }
}
