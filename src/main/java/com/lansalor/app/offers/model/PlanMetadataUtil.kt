/*
 * Classifies plan metadata by comparing its plan type, ignoring case, against fixed names, and
 * detects twelve-month plans in the Premier group.
 */
package com.lansalor.app.offers.model

/**
 * A null receiver yields false; otherwise duration and group name must both match, the name
 * case-sensitively.
 */
fun PlanMetadata?.isArloSmartPremierYearPlan(): Boolean = this != null &&
        this.planDurationMonths == GEN5_PROMOTION_PLAN_MONTHS &&
        this.groupName == GEN5_PROMOTION_PLAN_GROUP_NAME

/**
 * Matching ignores case, so "service" also counts.
 */
fun PlanMetadata.isService(): Boolean {
    return this.planType.equals("SERVICE", true)
}
fun PlanMetadata.isAnalytics(): Boolean {
    return this.planType.equals("ANALYTICS", true)
}
fun PlanMetadata.isDVR(): Boolean {
    return this.planType.equals("DVR", true)
}
fun PlanMetadata.isMobile(): Boolean {
    return this.planType.equals("MOBILE", true)
}
fun PlanMetadata.isPartnerAnalytics(): Boolean {
    return this.planType.equals("PARTNER_ANALYTICS", true)
}
fun PlanMetadata.isBasic(): Boolean {
    return this.planType.equals("BASIC", true)
}

private const val GEN5_PROMOTION_PLAN_GROUP_NAME = "Premier"
private const val GEN5_PROMOTION_PLAN_MONTHS = 12
