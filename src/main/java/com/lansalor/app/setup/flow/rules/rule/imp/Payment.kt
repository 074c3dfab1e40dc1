/*
 * Rule that may follow any setup flow with a PaymentSetupFlow. It does so only when subscription
 * management is allowed, the current flow has an account client flow, the user owns provisioned
 * cameras and a service plan is available. Each instance offers the payment flow at most once.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.library.domain.HasOwnedProvisionedCamerasInteractor
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.service.ServicePlanUtils
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.setup.payment.PaymentSetupFlow
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.devices.DeviceUtils

class Payment : ClassBasedRule<SetupFlow>(SetupFlow::class) {
    /**
     * Becomes true only when a PaymentSetupFlow is returned; from then on every call on this
     * instance returns null.
     */
    private var wasDisplayed = false

    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        if (wasDisplayed) return null
        val isServicePlanAvailable = isServicePlansAvailable()
        // This lookup and the plan check above run on each call before the feature gate, even when
        // subscription management is off.
        val hasOwnedProvisionedCameras = HasOwnedProvisionedCamerasInteractor(DeviceUtils.getInstance()).invoke()
        // If any condition fails, the rule returns null without setting wasDisplayed, so a later
        // call can still offer payment once the conditions hold.
        if (!FeaturesAccessUtils.isSubscriptionManagementAllowed() || currentFlow.accountClientFlow == null || !hasOwnedProvisionedCameras || !isServicePlanAvailable) return null

        wasDisplayed = true
        return PaymentSetupFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler,
            currentFlow.accountClientFlow
        )
    }

    /**
     * With locations enabled, only plans available for locations count; otherwise the account-wide
     * plan check decides.
     */
    private fun isServicePlansAvailable(): Boolean {
        return if (UserLocationsStateUtils.isLocationsEnabled()) {
            ServicePlanUtils.hasAvailableServicePlansForLocations()
        } else {
            ServicePlanUtils.hasAvailableServicePlans()
        }
    }
}
