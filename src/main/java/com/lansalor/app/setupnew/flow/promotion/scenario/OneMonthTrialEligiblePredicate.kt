/*
 * Decides one-month free trial eligibility from the current plan, the offered plans and a device
 * lookup.
 */
package com.lansalor.app.setupnew.flow.promotion.scenario

import com.lansalor.app.arlosmart.common.predicate.isFreeTrialEligible
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.service.ServicePlanModel
import com.lansalor.app.service.property.PlanType

/**
 * All three must hold, and && short-circuits: with a non-basic plan, no device lookups or offer
 * scans run.
 */
fun isOneMonthFreeTrialEligible(
    plan: ServicePlanModel,
    offers: List<ServicePlanModel>,
    deviceProvider: (deviceId: String) -> ArloSmartDevice?
): Boolean = plan.isBasic
    && !isModernFreeTrialAlreadyConsumed(plan, deviceProvider)
    && isOneMonthTrialAvailableInOffers(offers)

private fun isOneMonthTrialAvailableInOffers(offers: List<ServicePlanModel>): Boolean =
    offers.find { isOneMonthTrialPlan(it) } != null

/**
 * A non-business SERVICE trial plan of 12 months fails here; only planDurationMonths == 1 passes.
 */
private fun isOneMonthTrialPlan(plan: ServicePlanModel): Boolean =
    plan.planType == PlanType.SERVICE
        && !plan.isBusinessPlan
        && plan.isTrialPlan
        && plan.planDurationMonths == 1

/**
 * Ids the lookup can't resolve are dropped, so an empty or unresolvable list gives false.
 */
private fun isModernFreeTrialAlreadyConsumed(
    plan: ServicePlanModel,
    deviceProvider: (deviceId: String) -> ArloSmartDevice?
): Boolean = plan.devicesEnabled.mapNotNull { deviceProvider(it.deviceId) }.any { it.isFreeTrialEligible }
