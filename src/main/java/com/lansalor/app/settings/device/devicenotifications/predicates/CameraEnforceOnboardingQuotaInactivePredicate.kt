/*
 * Matches a synced camera only when PartnerPlansUtils reports no onboarding slots left. The slot
 * check runs first, so the camera lookup is skipped whenever slots remain.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.utils.service.partner.PartnerPlansUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.enums.DEVICE_STATE

class CameraEnforceOnboardingQuotaInactivePredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return !PartnerPlansUtils.hasAvailableOnboardingSlots() &&
                deviceUtils.getCameraByUniqueId(device.uniqueId)?.state == DEVICE_STATE.synced
    }

}
