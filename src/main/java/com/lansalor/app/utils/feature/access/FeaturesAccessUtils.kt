/*
 * Answers whether each account feature may be used by asking the smart model's feature-access
 * manager. When there is no model or no manager, each check returns the fallback fixed in its own
 * call. Most checks fall back to true. Onboarding, the onboarding quota and the Privacy Center
 * sub-sections fall back to false.
 */
package com.lansalor.app.utils.feature.access

import com.lansalor.app.account.Account
import com.lansalor.app.arlosmart.access.FeatureAccess
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.service.partner.PartnerPlansUtils

object FeaturesAccessUtils {
    /**
     * The result stays defaultIfNoSmartModel when arloSmart or its featuresAccessManager is null.
     * Otherwise the manager's isAllowed decides, and it also receives defaultIfNoFeatureFlag.
     */
    private fun isFeaturePresent(
        feature: FeatureAccess,
        defaultIfNoSmartModel: Boolean,
        defaultIfNoFeatureFlag: Boolean = false
    ): Boolean {
        var result = defaultIfNoSmartModel
        VuezoneModel.arloSmart?.let {
            it.featuresAccessManager?.let { manager ->
                result = manager.isAllowed(feature, defaultIfNoFeatureFlag)
            }
        }

        return result
    }

    @JvmStatic
    fun isSubscriptionManagementAllowed() = isFeaturePresent(FeatureAccess.Subscription, true)

    @JvmStatic
    fun isEmailListManagementAllowed() = isFeaturePresent(FeatureAccess.EmailListModeSettings, true)

    @JvmStatic
    fun isGeofencingManagementAllowed() =
        isFeaturePresent(FeatureAccess.GeofencingModeSettings, true)

    @JvmStatic
    fun isProfileManagementAllowed() = isFeaturePresent(FeatureAccess.ProfileSettings, true)

    @JvmStatic
    fun isGrantAccessManagementAllowed() = isFeaturePresent(FeatureAccess.Friend, true)

    @JvmStatic
    fun isArloSmartManagementAllowed() = isFeaturePresent(FeatureAccess.Smart, true)

    @JvmStatic
    fun isRatlsFeatureAllowed() = isFeaturePresent(FeatureAccess.Ratls, true)

    @JvmStatic
    fun isLibraryAccessAllowed() = isFeaturePresent(FeatureAccess.LibraryAccess, true)

    /**
     * This call, the device-location-change call and the location modification and creation calls
     * pass true as the second fallback. Every other call here leaves that fallback false, except
     * the educational ones below.
     */
    @JvmStatic
    fun isEmergencyResponseAllowed() =
        isFeaturePresent(FeatureAccess.EmergencyResponse, true, true)

    @JvmStatic
    fun isModesManagementAllowed() = isFeaturePresent(FeatureAccess.Modes, true)

    /**
     * This checks the same LibraryAccess feature as isLibraryAccessAllowed, so both always return
     * the same value.
     */
    @JvmStatic
    fun isCameraThumbnailViewAllowed() = isFeaturePresent(FeatureAccess.LibraryAccess, true)

    @JvmStatic
    fun isCameraStreamingAllowed() = isFeaturePresent(FeatureAccess.Streaming, true)

    @JvmStatic
    fun isCvrTimelineViewAllowed() = isFeaturePresent(FeatureAccess.CVR, true)

    @JvmStatic
    fun isDeviceRemovalAllowed() = isFeaturePresent(FeatureAccess.DeviceRemoval, true)

    @JvmStatic
    fun isDeviceOnboardingPossible() = isFeaturePresent(FeatureAccess.Onboarding, false)

    @JvmStatic
    fun isEnforceOnboardingQuotaEnabled() =
        isFeaturePresent(FeatureAccess.EnforceOnboardingQuota, false)

    @JvmStatic
    fun isPrivacyCenterDeleteAccountAllowed() =
        isFeaturePresent(FeatureAccess.PrivacyCenterAllowDeleteAccount, false)

    @JvmStatic
    fun isPrivacyCenterAllowOverviewAllowed() =
        isFeaturePresent(FeatureAccess.PrivacyCenterAllowOverview, false)

    @JvmStatic
    fun isPrivacyCenterAllowContentAllowed() =
        isFeaturePresent(FeatureAccess.PrivacyCenterAllowContent, false)

    @JvmStatic
    fun isPrivacyCenterAllowAccountAllowed() =
        isFeaturePresent(FeatureAccess.PrivacyCenterAllowAccount, false)

    @JvmStatic
    fun isPrivacyCenterAllowEraseCloudAllowed() =
        isFeaturePresent(FeatureAccess.PrivacyCenterAllowEraseCloud, false)

    @JvmStatic
    fun isPrivacyCenterAllowEraseAndResetAllowed() =
        isFeaturePresent(FeatureAccess.PrivacyCenterAllowEraseAndReset, false)

    @JvmStatic
    fun isPrivacyCenterAllowActiveDeviceSessionsAllowed() =
        isFeaturePresent(FeatureAccess.PrivacyCenterAllowActiveDeviceSessions, false)

    @JvmStatic
    fun isPrivacyCenterAllowSharedUsersAllowed() =
        isFeaturePresent(FeatureAccess.PrivacyCenterAllowSharedUsers, false)

    @JvmStatic
    fun isPrivacyCenterAllowConnectedAccountsAllowed() =
        isFeaturePresent(FeatureAccess.PrivacyCenterAllowConnectedAccounts, false)

    /**
     * This top-level Privacy Center check falls back to true. Its sub-section checks fall back to
     * false.
     */
    @JvmStatic
    fun isPrivacyCenterAllowed() = isFeaturePresent(FeatureAccess.PrivacyCenterAllow, true)

    @JvmStatic
    fun isPrivacyCenterPartnersAllowed() =
        isFeaturePresent(FeatureAccess.PrivacyCenterAllowPartners, false)

    @JvmStatic
    fun isChangeDeviceLocationAllowed() =
        isFeaturePresent(FeatureAccess.DeviceLocationChange, true, true)

    @JvmStatic
    fun isLocationModificationAllowed() =
        isFeaturePresent(FeatureAccess.LocationModification, true, true)

    @JvmStatic
    fun isLocationCreationAllowed() =
        isFeaturePresent(FeatureAccess.LocationCreation, true, true)

    /**
     * Both fallbacks are true only for a current account that is not an installer. With no
     * account, null == false is false, so both fallbacks become false, just as for an installer.
     */
    @JvmStatic
    fun isEducationalScenesShowAllowed() = (Account.current()?.isInstaller == false).let {
        isFeaturePresent(FeatureAccess.EducationalScenes, it, it)
    }

    /**
     * With the Verisure partner or an installer account, the feature-flag fallback is false.
     * Otherwise it is true. The fallback when there is no model is true in both cases.
     */
    @JvmStatic
    fun isEducationalSubscriptionScenesShowAllowed() =
        if (PartnerPlansUtils.isPartnerVerisure() || Account.current()?.isInstaller == true) {
            isFeaturePresent(FeatureAccess.EducationalSubscriptionScenes, true, false)
        } else {
            isFeaturePresent(FeatureAccess.EducationalSubscriptionScenes, true, true)
        }
}
