/*
 * Decides one-month free-trial eligibility: the plan must be basic and at least one offer must be
 * a one-month, non-business service trial. One public overload works on ServicePlanModel lists.
 * The other takes Offers and looks up each offer's metadata by plan code. ::isOneMonthTrialPlan
 * resolves to the private overload that matches the element type.
 */
package com.lansalor.app.setup.flow.promotion.scenario

import com.lansalor.app.locations.domain.IsPlanBasicInteractor
import com.lansalor.app.offers.domain.GetOffersMetadataByPlanCodeInteractor
import com.lansalor.app.offers.model.Offer
import com.lansalor.app.offers.model.Offers
import com.lansalor.app.offers.model.isService
import com.lansalor.app.offers.provideOffersRepository
import com.lansalor.app.service.ServicePlanModel
import com.lansalor.app.service.property.PlanType
import com.lansalor.app.serviceplan.model.Plan
import com.lansalor.app.serviceplan.provideServicePlanRepository

fun isOneMonthFreeTrialEligible(
    plan: ServicePlanModel,
    offers: List<ServicePlanModel>
): Boolean {
    // && short-circuits, so the offers are not scanned when the plan is not basic.
    val isEligible = plan.isBasic && isOneMonthTrialAvailableInOffers(offers)
    return isEligible
}

private fun isOneMonthTrialAvailableInOffers(offers: List<ServicePlanModel>): Boolean {
    return offers.any(::isOneMonthTrialPlan)
}

private fun isOneMonthTrialPlan(plan: ServicePlanModel): Boolean {
    return plan.planType == PlanType.SERVICE &&
            !plan.isBusinessPlan &&
            plan.isTrialPlan &&
            plan.planDurationMonths == 1
}

fun isOneMonthFreeTrialEligible(
    plan: Plan?,
    offers: Offers?
): Boolean {
    // A null plan, plan code, offers or available-offer list returns false before any repository
    // lookup.
    val planCode = plan?.planCode ?: return false
    val availableOffers = offers?.availableOffers ?: return false

    // Both checks are always evaluated before combining the results
    val isPlanBasic = IsPlanBasicInteractor(provideServicePlanRepository(), planCode).invoke()
    val hasOneMonthTrial = availableOffers.any(::isOneMonthTrialPlan)
    return isPlanBasic && hasOneMonthTrial
}

/**
 * An offer whose plan code has no metadata does not count. Service, non-business trial metadata
 * lasting 1 month matches, while the same metadata lasting 12 months does not.
 */
private fun isOneMonthTrialPlan(offer: Offer): Boolean {
    val offersMetadata = GetOffersMetadataByPlanCodeInteractor(
        provideOffersRepository(),
        offer.planCode
    )() ?: return false

    return offersMetadata.isService() &&
            !offersMetadata.isBusinessPlan &&
            offersMetadata.isTrialPlan &&
            offersMetadata.planDurationMonths == 1
}
