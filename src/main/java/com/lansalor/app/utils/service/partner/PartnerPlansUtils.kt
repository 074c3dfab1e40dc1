/*
 * Answers questions about the user's partner plans: which device ids they cover, the partner's
 * name, whether an analytics or call-a-friend partner plan exists, and how many onboarding slots
 * remain. Every function branches on whether locations are enabled. If so, it reads partner data
 * through GetPartnerDataInteractor and, where needed, per-plan metadata; otherwise it reads
 * partnerData from the current plan in VuezoneModel. Nothing is cached, so each call repeats the
 * lookup. The object at the end forwards four of the functions as JVM statics.
 */
package com.lansalor.app.utils.service.partner

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.offers.model.isPartnerAnalytics
import com.lansalor.app.service.property.PlanType
import com.lansalor.app.serviceplan.domain.GetPartnerDataInteractor
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByPlanCodeInteractor
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.devices.ArloSmartDevice

private fun getPartnerAssignedDevicesIds(): Set<String> =
    if (UserLocationsStateUtils.isLocationsEnabled()) {
        // Throws IllegalArgumentException if any partner plan has null devicesEnabled, and
        // duplicate ids across plans collapse into one entry in the set.
        GetPartnerDataInteractor(provideServicePlanRepository()).invoke()?.partnerPlans?.asSequence()
            ?.flatMap { partnerPlan -> requireNotNull(partnerPlan.devicesEnabled).map { it.deviceId }.asSequence() }
            ?.toSet()
            ?: emptySet()
    } else {
        VuezoneModel.getCurrentServicePlan()?.partnerData?.partnerPlans?.asSequence()
            ?.flatMap { requireNotNull(it.devicesEnabled).asSequence() }
            ?.map { it.deviceId }
            ?.toSet()
            ?: emptySet()
    }

fun isDeviceAssignedToPartner(device: ArloSmartDevice): Boolean =
    getPartnerAssignedDevicesIds().run {
        // Matches on either id: for example, the set {A} with deviceId B and uniqueId A gives
        // true. uniqueId is only read, and required to be non-null, when deviceId misses.
        contains(requireNotNull(device.deviceId)) || contains(requireNotNull(device.uniqueId))
    }

/**
 * Does a case-insensitive substring match on the partner name, and any missing link in the chain
 * gives false.
 */
fun isPartnerVerisure(): Boolean = if (UserLocationsStateUtils.isLocationsEnabled()) {
    GetPartnerDataInteractor(provideServicePlanRepository()).invoke()?.partner?.name?.contains("Verisure", ignoreCase = true) ?: false
} else {
    VuezoneModel.getCurrentServicePlan()?.partnerData?.partnerInfo?.name?.contains("Verisure", ignoreCase = true)
        ?: false
}

@Suppress("ComplexMethod")
fun hasPartnerAnalyticsPlan(): Boolean = if (UserLocationsStateUtils.isLocationsEnabled()) {
    // Locations mode classifies plans by their metadata, while the legacy branch below relies on
    // each plan's own planType.
    GetPartnerDataInteractor(provideServicePlanRepository()).invoke()?.partnerPlans?.any {
        GetPlanMetadataByPlanCodeInteractor(provideServicePlanRepository(), it.planCode).invoke()?.isPartnerAnalytics() == true
    } ?: false
} else {
    VuezoneModel.getCurrentServicePlan()
        ?.partnerData
        ?.partnerPlans
        ?.any { it.planType == PlanType.PARTNER_ANALYTICS }
        ?: false
}

@Suppress("ComplexMethod")
fun hasPartnerPlanWithCallAFriendSupport(): Boolean = if (UserLocationsStateUtils.isLocationsEnabled()) {
    GetPartnerDataInteractor(provideServicePlanRepository()).invoke()?.partnerPlans?.any {
        GetPlanMetadataByPlanCodeInteractor(provideServicePlanRepository(), it.planCode).invoke()?.callAFriend == true
    } ?: false
} else {
    VuezoneModel.getCurrentServicePlan()?.partnerData?.partnerPlans?.any { it.isCallAFriend } ?: false
}

/**
 * With quota enforcement off this is true regardless of slots; with it on, missing data counts as
 * zero slots and yields false.
 */
fun hasAvailableOnboardingSlots() =
    !FeaturesAccessUtils.isEnforceOnboardingQuotaEnabled() || getAvailableOnboardingSlots() > 0

fun getAvailableOnboardingSlots(): Int = if (UserLocationsStateUtils.isLocationsEnabled()) {
    GetPartnerDataInteractor(provideServicePlanRepository()).invoke()?.partnerEnforcements?.onboardingEnforcement?.availableOnboardingSlots
        ?: 0
} else {
    VuezoneModel.getCurrentServicePlan()?.partnerData?.partnerEnforcements?.onboardingEnforcement?.availableOnboardingSlots
        ?: 0
}

/**
 * Static forms of the functions above, for callers that write `PartnerPlansUtils.isPartnerVerisure()`.
 */
object PartnerPlansUtils {
    /**
     * The full qualification is required, because an unqualified call here would resolve to this
     * member and recurse forever.
     */
    @JvmStatic
    fun isDeviceAssignedToPartner(device: ArloSmartDevice): Boolean =
        com.lansalor.app.utils.service.partner.isDeviceAssignedToPartner(device)

    @JvmStatic
    fun isPartnerVerisure(): Boolean = com.lansalor.app.utils.service.partner.isPartnerVerisure()

    @JvmStatic
    fun hasAvailableOnboardingSlots(): Boolean = com.lansalor.app.utils.service.partner.hasAvailableOnboardingSlots()

    @JvmStatic
    fun getAvailableOnboardingSlots(): Int = com.lansalor.app.utils.service.partner.getAvailableOnboardingSlots()
}
