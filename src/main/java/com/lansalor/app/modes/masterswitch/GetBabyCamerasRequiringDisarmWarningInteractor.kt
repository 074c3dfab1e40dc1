/*
 * Picks the baby cameras to warn about on disarm, at most once. It keeps gateways that have
 * automation or are not offline. If any of them is a baby camera and the warning preference is
 * still set, it clears the preference and returns those cameras; otherwise it returns an empty
 * list.
 */
package com.lansalor.app.modes.masterswitch

import com.lansalor.app.modes.model.GatewayItem
import com.lansalor.app.modes.model.GatewayStateOffline
import com.lansalor.devices.utils.preferences.AppPreferencesManager

class GetBabyCamerasRequiringDisarmWarningInteractor(
    private val gatewayItems: List<GatewayItem>,
    private val preferencesManager: AppPreferencesManager,
) {
    private fun getActiveDevices() = gatewayItems.filter { it.ableToChangeMode() }

    operator fun invoke(): List<GatewayItem> {
        val activeDevices = getActiveDevices()
        return if (activeDevices.any { it.isBabyCamera() } && preferencesManager.shouldShowDisarmBabyWarning) {
            // Clearing the preference before returning means every later call returns an empty
            // list.
            preferencesManager.shouldShowDisarmBabyWarning = false
            getActiveDevices().filter { it.isBabyCamera() }
        } else {
            emptyList()
        }
    }

    private fun GatewayItem.ableToChangeMode() =
        baseLocation.hasAutomation() || gatewayState !is GatewayStateOffline

    private fun GatewayItem.isBabyCamera() =
        baseLocation.locationGatewayModelId.equals(BABY_CAMERA_ID, true)

    companion object {
        private const val BABY_CAMERA_ID = "ABC1000"
    }
}
