/*
 * Holds a soft access point's SSID, password and UUID, plus three nullable feature-support flags.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.response

data class SoftApDetail(
        val ssid: String,
        val password: String,
        val isApSupported: Boolean?,
        val isBsSupported: Boolean?,
        val isQrCodeSupported: Boolean?,
        val uuid: String
)
