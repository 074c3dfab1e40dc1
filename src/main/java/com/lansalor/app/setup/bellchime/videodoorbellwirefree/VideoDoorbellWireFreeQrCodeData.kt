/*
 * Immutable holder for three strings, compared and copied by value.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

data class VideoDoorbellWireFreeQrCodeData(
    val uuid: String,
    val deviceId: String,
    val modelId: String
)
