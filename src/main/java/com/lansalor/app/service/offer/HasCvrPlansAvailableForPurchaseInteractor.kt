/*
 * Reports whether any offered plan carries a DVR add-on. It gathers add-ons from every plan the
 * provider returns, and an empty provider list gives false.
 */
package com.lansalor.app.service.offer

import com.lansalor.app.service.AddonPlanModel
import com.lansalor.app.service.property.PlanType

class HasCvrPlansAvailableForPurchaseInteractor(
    private val availablePlansProvider: () -> List<OfferPlanModel>
) {
    operator fun invoke(): Boolean {
        var addons = listOf<AddonPlanModel>()
        availablePlansProvider().forEach {
            addons = addons.plus(it.availableAddons)
        }

        return addons.any { it.planType == PlanType.DVR }
    }
}
