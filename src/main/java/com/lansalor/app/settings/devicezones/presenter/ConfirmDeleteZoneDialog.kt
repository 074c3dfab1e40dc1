/*
 * Dialog state for confirming deletion of the zone at a position, tagged with its type.
 */
package com.lansalor.app.settings.devicezones.presenter

import com.lansalor.device.zones.model.DeviceZoneType

data class ConfirmDeleteZoneDialog(
    val deviceZoneType: DeviceZoneType,
    val position: Int
) : DeviceZoneDialog
