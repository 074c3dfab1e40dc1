/*
 * Holds the two strings that ChimeV2WelcomeFlow parses from scanned QR text.
 */
package com.lansalor.app.setup.bellchime.chimev2

data class QrCodeData(
    val uuid: String,
    val deviceId: String
)
