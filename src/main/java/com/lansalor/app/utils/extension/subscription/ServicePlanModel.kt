package com.lansalor.app.utils.extension.subscription

import com.lansalor.app.service.ServicePlanModel

/**
 * Null-safe, so a null receiver returns false. Only a 12-month plan whose groupName equals
 * "Premier" exactly (case-sensitive) matches, the same rule as PlanMetadata's check.
 */
fun ServicePlanModel?.isArloSmartPremierYearPlan(): Boolean = this != null &&
        this.planDurationMonths == GEN5_PROMOTION_PLAN_MONTHS &&
        this.groupName == GEN5_PROMOTION_PLAN_GROUP_NAME

private const val GEN5_PROMOTION_PLAN_GROUP_NAME = "Premier"
private const val GEN5_PROMOTION_PLAN_MONTHS = 12
