/*
 * Maps a doorbell setup page to the key of its help article. The three mounting-plate pages share
 * one key, and null or any page not listed yields null.
 */
package com.lansalor.app.setup.bellchime.chicony

import com.lansalor.devices.setup.enums.SetupPageType

fun getChiconyDoorbellKbArticleKey(setupPageType: SetupPageType?) = when (setupPageType) {
    SetupPageType.connectWiFi -> "connectNetwork"
    SetupPageType.showQRCode -> "cantHearChime"
    SetupPageType.cameraDiscoveryFailed -> "videoDoorbellNotFound"
    SetupPageType.removeOldDoorbell -> "hardWireVideoDoorbell"

    SetupPageType.mountingPlateDirection,
    SetupPageType.optionalMountingPlate,
    SetupPageType.attachMountingPlate -> "mountingWedge"

    SetupPageType.secureMountingPlate -> "mountingInstructions"
    else -> null
}
