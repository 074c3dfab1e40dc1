/*
 * Decides whether call-a-friend is available, either from global plan state or, for one location,
 * from that location's plan and add-ons via plan-metadata lookups.
 */
@file:JvmName("ServicePlanUtils")

package com.lansalor.app.utils.service

import com.lansalor.app.serviceplan.domain.GetPlanByLocationIdInteractor
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByPlanCodeInteractor
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.service.partner.hasPartnerPlanWithCallAFriendSupport
import kotlin.DeprecationLevel

@Deprecated(
    "We are going to replace it due to Locations integration, with hasCallAFriendFeature(locationId: String)",
    level = DeprecationLevel.WARNING
)
/**
 * Each missing plan counts as false, and the partner check runs only when both plan checks fail.
 */
fun hasCallAFriendFeature(): Boolean =
    VuezoneModel.getCurrentServicePlan()?.isCallAFriend ?: false ||
        VuezoneModel.getActiveAnalyticsPaidPlan()?.isCallAFriend ?: false ||
        hasPartnerPlanWithCallAFriendSupport()

/**
 * True if the metadata of the base plan or of any add-on sets callAFriend; no plan, no metadata or
 * no add-ons yields false.
 */
fun hasCallAFriendFeature(locationId: String): Boolean =
    GetPlanByLocationIdInteractor(provideServicePlanRepository(), locationId).invoke()?.let { plan ->
        GetPlanMetadataByPlanCodeInteractor(provideServicePlanRepository(), plan.planCode).invoke()?.callAFriend == true ||
        (plan.addonsAdded?.any { GetPlanMetadataByPlanCodeInteractor(provideServicePlanRepository(), it.planCode).invoke()?.callAFriend == true } ?: false)
    } ?: false
