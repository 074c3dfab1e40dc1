package com.lansalor.app.migration.domain.user

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.migration.domain.device.HasOwnOnlineDevicesWithFirmwareNonSupportedAutomations3
import com.lansalor.devices.DeviceUtils

/**
 * The migrate banner shows while its engagement is pending, the user may migrate and owns no
 * online gateway whose firmware lacks Automation 3.
 */
class ShouldShowMigrationBannerInteractor(
    private val arloSmartModel: ArloSmartModel?,
    private val deviceUtils: DeviceUtils
) {

    operator fun invoke(): Boolean {
        // A null model, null map or missing entry gives false.
        return arloSmartModel?.engagementsPending?.get(Engagement.MIGRATION_POPUP) == true
                && IsUserCanMigrateToApp4Interactor().invoke()
                && !HasOwnOnlineDevicesWithFirmwareNonSupportedAutomations3(deviceUtils).invoke()
    }
}
