package com.lansalor.app.setup.bellchime.videodoorbellwirefree.onboardingcapabilities

/**
 * {
 *     "isAPSupported": true,
 *     "isBSSupported": false,
 *     "isQRCodeSupported": true
 * }
 */
data class OnboardingCapabilities(
    val isApSupported: Boolean?,
    val isBsSupported: Boolean?,
    val isQrCodeSupported: Boolean?
)
