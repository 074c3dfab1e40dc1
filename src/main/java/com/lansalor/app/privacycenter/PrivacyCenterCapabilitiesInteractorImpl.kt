/*
 * Collects the privacy center's per-section permissions into a single capabilities object. Each
 * flag is read from the feature access checks when invoke runs, and nothing is cached, so every
 * call reflects the current access state.
 */
package com.lansalor.app.privacycenter

import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.privacycenter.domain.PrivacyCenterCapabilitiesInteractor
import com.lansalor.privacycenter.domain.model.PrivacyCenterCapabilities

class PrivacyCenterCapabilitiesInteractorImpl: PrivacyCenterCapabilitiesInteractor {
    override fun invoke(): PrivacyCenterCapabilities {
        // Each field comes from exactly one access check. A new section needs both a field in
        // PrivacyCenterCapabilities and its matching check here.
        return PrivacyCenterCapabilities(
            allowOverview = FeaturesAccessUtils.isPrivacyCenterAllowOverviewAllowed(),
            allowContent = FeaturesAccessUtils.isPrivacyCenterAllowContentAllowed(),
            allowAccount = FeaturesAccessUtils.isPrivacyCenterAllowAccountAllowed(),
            allowPartners = FeaturesAccessUtils.isPrivacyCenterPartnersAllowed(),
            allowEraseCloud = FeaturesAccessUtils.isPrivacyCenterAllowEraseCloudAllowed(),
            allowEraseAndReset = FeaturesAccessUtils.isPrivacyCenterAllowEraseAndResetAllowed(),
            allowActiveDeviceSessions = FeaturesAccessUtils.isPrivacyCenterAllowActiveDeviceSessionsAllowed(),
            allowSharedUsers = FeaturesAccessUtils.isPrivacyCenterAllowSharedUsersAllowed(),
            allowDeleteAccount = FeaturesAccessUtils.isPrivacyCenterDeleteAccountAllowed(),
            allowConnectedAccounts = FeaturesAccessUtils.isPrivacyCenterAllowConnectedAccountsAllowed()
        )
    }
}
