/*
 * Maps wire-free video doorbell setup pages to knowledge-base article keys and returns null when a
 * page has none. The first function keys on the page type alone. The two carousel functions handle
 * only the secureMountingPlate page and choose by page index and by whether the doorbell runs on
 * battery: one gives the page's main article, the other its tip text.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import com.lansalor.devices.setup.enums.SetupPageType

/**
 * The three mounting-plate pages share one key; a null page type falls to else and returns null.
 */
fun getVideoDoorbellWirefreeKbArticleKey(setupPageType: SetupPageType?) = when (setupPageType) {
    SetupPageType.mountingPlateDirection, SetupPageType.attachMountingPlate, SetupPageType.optionalMountingPlate -> "mountingWedge"
    SetupPageType.removeOldDoorbell -> "hardWireVideoDoorbell"
    SetupPageType.secureMountingPlate -> "mountingInstructions"
    SetupPageType.connectWiFi -> "connectNetwork"
    SetupPageType.cameraDiscoveryFailed -> "videoDoorbellNotFound"
    SetupPageType.showQRCode -> "cantHearChime"
    else -> null
}

/**
 * Example: on page 2, a wired doorbell gets hardWireVideoDoorbell and a battery one gets
 * mountingInstructions; an index of 4 or more gives null.
 */
fun getVideoDoorbellWirefreeKbArticleKeyForCarouselPage(
    isBatteryOperated: Boolean,
    setupPageType: SetupPageType?,
    page: Int
): String? {
    if (setupPageType == SetupPageType.secureMountingPlate) {
        if (isBatteryOperated) {
            return when (page) {
                0, 1 -> "positionVideoDoorbell"
                2, 3 -> "mountingInstructions"
                else -> null
            }
        } else {
            return when (page) {
                0 -> "positionVideoDoorbell"
                1, 2, 3 -> "hardWireVideoDoorbell"
                else -> null
            }
        }
    }
    return null
}

fun getVideoDoorbellWirefreeTipTextKbArticleForCarouselPage(
    isBatteryOperated: Boolean,
    setupPageType: SetupPageType?,
    page: Int
): String? {
    // Battery doorbells get a tip only on page 2; wired ones get tips on pages 1 and 2.
    if (setupPageType == SetupPageType.secureMountingPlate) {
        if (isBatteryOperated) {
            return when (page) {
                0, 1 -> null
                2 -> "installWallAnchors"
                else -> null
            }
        } else {
            return when (page) {
                0 -> null
                1 -> "installWallAnchors"
                2 -> "installWireExtensions"
                else -> null
            }
        }
    }
    return null
}
