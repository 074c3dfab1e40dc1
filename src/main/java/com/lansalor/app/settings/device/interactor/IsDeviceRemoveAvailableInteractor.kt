/*
 * Decides whether a device may be removed by combining a global feature flag with partner-plan
 * checks on the device and, for gateways, on its child devices.
 */
package com.lansalor.app.settings.device.interactor

import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.app.utils.service.partner.PartnerPlansUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice

class IsDeviceRemoveAvailableInteractor(private val device: ArloSmartDevice) {

    /**
     * When the flag is on, the result is true. Otherwise the device must not be assigned to a
     * partner and, if it is a gateway, no child may be. For example, with the flag off, a
     * partner-free gateway that has one partner child gives false.
     */
    operator fun invoke() = FeaturesAccessUtils.isDeviceRemovalAllowed()
            || (!PartnerPlansUtils.isDeviceAssignedToPartner(device)
            && !isGatewayWithPartnerDevices(device))

    //TODO: There should be a cleaner solution for this.
    private fun isGatewayWithPartnerDevices(device: ArloSmartDevice) =
        if (device is GatewayArloSmartDevice) {
            // Children are found by using the gateway's deviceId as the parent id. A gateway with
            // no children gives false here.
            DeviceUtils.getInstance()
                .getDevicesByParentId(device.deviceId, ArloSmartDevice::class.java)
                .any { childDevice -> PartnerPlansUtils.isDeviceAssignedToPartner(childDevice) }
        } else false
}
