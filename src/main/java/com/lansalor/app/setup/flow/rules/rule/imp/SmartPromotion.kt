/*
 * Decides whether SubscriptionPromotionFlow follows ArloSmartGen5PromotionFlow. It offers that
 * flow only when three checks pass: subscription management is allowed, the user owns provisioned
 * cameras, and service plans are available. It hands over the current flow's accountClientFlow and
 * returns null otherwise.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.library.domain.HasOwnedProvisionedCamerasInteractor
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.service.ServicePlanUtils
import com.lansalor.app.setup.camera.gen5.promotion.ArloSmartGen5PromotionFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.promotion.freetrial.SubscriptionPromotionFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.devices.DeviceUtils

/**
 * Rule that defines that SubscriptionPromotionFlow follows ArloSmartGen5PromotionFlow.
 */
class SmartPromotion :
    ClassBasedRule<ArloSmartGen5PromotionFlow>(ArloSmartGen5PromotionFlow::class) {
    override fun getNext(
        state: SetupState,
        currentFlow: ArloSmartGen5PromotionFlow
    ): SetupFlow? {
        // The plan check is read before the condition. Because of this, the plan lookup runs even
        // when the feature or camera checks would fail.
        val servicePlansAvailable = isServicePlansAvailable
        // A fresh interactor is built from the shared DeviceUtils instance on each call and
        // invoked at once.
        if (FeaturesAccessUtils.isSubscriptionManagementAllowed()
            && HasOwnedProvisionedCamerasInteractor(
                DeviceUtils.getInstance()
            ).invoke() && servicePlansAvailable
        ) {
            return SubscriptionPromotionFlow(
                state.resources,
                state.sessionModel,
                state.flowHandler,
                currentFlow.accountClientFlow
            )
        }
        return null
    }

    /**
     * The source checked depends on whether locations are enabled: the location-based plan lookup
     * when they are, the general lookup otherwise. The getter recomputes this on every read.
     */
    private val isServicePlansAvailable: Boolean
        get() = if (UserLocationsStateUtils.isLocationsEnabled()) ServicePlanUtils.hasAvailableServicePlansForLocations(
        ) else ServicePlanUtils.hasAvailableServicePlans()
}
