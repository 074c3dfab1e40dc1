/*
 * Holds one snapshot of the values shown on a camera's LTE connection settings screen, and the
 * contract's View receives it whole through refresh. Boolean flags, plain strings and a few
 * nullable values sit side by side. Because radioEnabled, lteState and connectivity are nullable,
 * code reading them must handle null.
 */
package com.lansalor.app.settings.connectedto.lte

import com.lansalor.app.permissions.DevicePermissions
import com.lansalor.devices.enums.LteNetworkMode
import com.lansalor.devices.state.NetworkState

/**
 * As a data class it gets value-based equals, so two snapshots with identical fields compare
 * equal, plus copy for deriving a new snapshot with a few fields changed.
 */
data class ConnectedToLteModel(val showLteToggle: Boolean,
                               val isConnected: Boolean,
                               val radioEnabled: Boolean?,
                               val lteCarrier: String,
                               val canSeeApn: Boolean,
                               val canSeeRoaming: Boolean,
                               val canSeeNetworkMode: Boolean,
                               val isRoamingAllowed: Boolean,
                               val lteState: NetworkState.Lte?,
                               val networkMode: LteNetworkMode,
                               val connectivity: DevicePermissions.Connectivity?,
                               val networkPermission: DevicePermissions.PermissionType,
                               val ipAddress: String,
                               val lteActiveNetwork: String,
                               val lteRfBand: Int,
                               val lteImei: String,
                               val lteFwVersion: String,
                               val lteIccid: String,
                               val lteModemVersion: String,
                               val lteSystemVersion: String,
                               val canSeeArloUsage: Boolean)
