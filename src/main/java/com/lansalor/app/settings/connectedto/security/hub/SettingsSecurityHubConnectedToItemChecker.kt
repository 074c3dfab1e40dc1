/*
 * Decides which rows of the hub's connected-to settings screen may be built, using nullable
 * connectivity and Arlo Smart permissions plus a generic-SIM flag, all held as constructor
 * properties. Every check except the signal one needs isGenericSim to be true. The roaming, APN,
 * network mode and auth type rows also need canChangeConnection to return true. The informational
 * rows need a non-empty string or a non-zero band. The class keeps no mutable state, so its checks
 * can be called in any order and repeatedly.
 */
package com.lansalor.app.settings.connectedto.security.hub

import com.lansalor.app.permissions.DevicePermissions
import com.lansalor.devices.camera.ArloSmartPermissions

/**
 * Determines if a connected-to setting item can be created from the
 * device and Arlo Smart permissions.
 */
class SettingsSecurityHubConnectedToItemChecker(
    val devicePermissions: DevicePermissions.Connectivity?,
    val arloSmartPermissions: ArloSmartPermissions?,
    val isGenericSim: Boolean
) {

    /**
     * The signal row is allowed unconditionally, even without a generic SIM or any permissions.
     */
    fun canCreateSignalItem() = true

    fun canCreateRoamingItem(): Boolean {
        // A null devicePermissions makes the left side null, which differs from Hidden, so missing
        // connectivity permissions count as allowing roaming.
        val hasRoamingPermission = devicePermissions?.roamingPermission != DevicePermissions.PermissionType.Hidden
        // Comparing with true turns a null arloSmartPermissions into false, so the row is refused
        // when Arlo Smart permissions are absent.
        val hasChangePermission = arloSmartPermissions?.canChangeConnection() == true
        return hasRoamingPermission && hasChangePermission && isGenericSim
    }

    /**
     * From [ArloSmartPermissions.canChangeConnection].
     */
    fun canCreateApnItem() = arloSmartPermissions?.canChangeConnection() == true && isGenericSim

    /**
     * From [ArloSmartPermissions.canChangeConnection].
     */
    fun canCreateNetworkModeItem() = arloSmartPermissions?.canChangeConnection() == true && isGenericSim

    /**
     * From [ArloSmartPermissions.canChangeConnection].
     */
    fun canCreateAuthTypeItem() = arloSmartPermissions?.canChangeConnection() == true && isGenericSim

    /**
     * A band of 0 is refused, while any other value, including a negative one, passes.
     */
    fun canCreateLteBandItem(band: Int) = isValueValidatedForItemCreation(band) && isGenericSim

    fun canCreateLteIpAddressItem(ipAddress: String) = isStringValidatedForItemCreation(ipAddress) && isGenericSim

    fun canCreateLteImeiInfoItem(imei: String) = isStringValidatedForItemCreation(imei) && isGenericSim

    fun canCreateModemVersionItem(modemVersion: String) = isStringValidatedForItemCreation(modemVersion) && isGenericSim

    fun canCreateApnNameItem(name: String) = isStringValidatedForItemCreation(name) && isGenericSim

    fun canCreateNetworkNameItem(networkName: String) = isStringValidatedForItemCreation(networkName) && isGenericSim

    fun canCreateApnUsernameItem(username: String) = isStringValidatedForItemCreation(username) && isGenericSim

    fun canCreateApnPasswordItem(password: String) = isStringValidatedForItemCreation(password) && isGenericSim

    private fun isStringValidatedForItemCreation(value: String): Boolean {
        // Only the empty string fails, so a value of " " still produces a row.
        return value.isNullOrEmpty().not()
    }

    private fun isValueValidatedForItemCreation(value: Int): Boolean {
        return value != 0
    }
}
