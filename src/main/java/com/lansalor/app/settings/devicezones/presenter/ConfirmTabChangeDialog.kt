/*
 * Dialog state for confirming a switch from the old zone-type tab to the new one.
 */
package com.lansalor.app.settings.devicezones.presenter

import com.lansalor.device.zones.model.DeviceZoneType

data class ConfirmTabChangeDialog(
    val deviceZoneOldTabType: DeviceZoneType,
    val deviceZoneNewTabType: DeviceZoneType
) : DeviceZoneDialog
