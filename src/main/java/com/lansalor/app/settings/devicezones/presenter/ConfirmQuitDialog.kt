/*
 * Dialog state for confirming quit, tagged with the zone type involved.
 */
package com.lansalor.app.settings.devicezones.presenter

import com.lansalor.device.zones.model.DeviceZoneType

data class ConfirmQuitDialog(val deviceZoneType: DeviceZoneType) : DeviceZoneDialog
