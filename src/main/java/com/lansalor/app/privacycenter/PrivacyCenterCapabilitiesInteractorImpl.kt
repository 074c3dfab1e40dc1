package com.lansalor.app.privacycenter

import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.privacycenter.domain.PrivacyCenterCapabilitiesInteractor
import com.lansalor.privacycenter.domain.model.PrivacyCenterCapabilities

class PrivacyCenterCapabilitiesInteractorImpl: PrivacyCenterCapabilitiesInteractor {
    override fun invoke(): PrivacyCenterCapabilities {
        // Every flag is read again on each call. isVideoRecordingsAllowed comes from the content
        // check, and isConnectorAccountsAllowed from the partners check.
        return PrivacyCenterCapabilities(
            isOverviewAllowed = FeaturesAccessUtils.isPrivacyCenterAllowOverviewAllowed(),
            isVideoRecordingsAllowed = FeaturesAccessUtils.isPrivacyCenterAllowContentAllowed(),
            isAccountAllowed = FeaturesAccessUtils.isPrivacyCenterAllowAccountAllowed(),
            isConnectorAccountsAllowed = FeaturesAccessUtils.isPrivacyCenterPartnersAllowed(),
            isEraseCloudAllowed = FeaturesAccessUtils.isPrivacyCenterAllowEraseCloudAllowed(),
            isEraseAndResetAllowed = FeaturesAccessUtils.isPrivacyCenterAllowEraseAndResetAllowed(),
            isActiveDeviceSessionsAllowed = FeaturesAccessUtils.isPrivacyCenterAllowActiveDeviceSessionsAllowed(),
            isSharedUsersAllowed = FeaturesAccessUtils.isPrivacyCenterAllowSharedUsersAllowed(),
            isDeleteAccountAllowed = FeaturesAccessUtils.isPrivacyCenterDeleteAccountAllowed(),
            isMyConnectedAccountsAllowed = FeaturesAccessUtils.isPrivacyCenterAllowConnectedAccountsAllowed()
        )
    }
}
