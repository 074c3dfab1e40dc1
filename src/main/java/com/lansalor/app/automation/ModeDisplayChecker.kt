/*
 * Two checks decide whether mode switching can be offered: one over enabled automation locations,
 * one over visible base stations that are not covered by automation.
 */
@file:JvmName("ModeDisplayChecker")

package com.lansalor.app.automation

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.devices.DeviceUtils

/**
 * Locations with null permissions are skipped, and no enabled locations yields false.
 */
fun canModeDisplayForLocations(): Boolean = ArloAutomationConfig.getInstance().enabledLocations
    .mapNotNull { it.permissions }
    .any { it.canModesSwitch() }

// Legacy stations: mode switching allowed, no Arlo automation support and no matching automation location.
fun canModeDisplayForLegacyBaseStations(): Boolean =
    DeviceUtils.getInstance()
        .visibleBaseStations
        .any {
            // A station whose capabilities are null never counts.
            it.permissions.canModesSwitch() && it.getDeviceCapabilities() != null &&
                !it.getDeviceCapabilities()!!.hasArloAutomation() &&
                ArloAutomationConfig.getInstance().getLocationById(it.locationGatewayUniqueId) == null
        }
