/*
 * Wraps a validated SSID; creation strips one pair of surrounding quotes and returns null for
 * null, blank or the unknown-SSID placeholder.
 */
package com.lansalor.networking.wifi.model

import kotlin.jvm.JvmInline

@JvmInline
value class SSID private constructor(val value: String) {
    companion object {
        private const val UNKNOWN_SSID = "<unknown ssid>"

        fun createOrNull(ssid: String?): SSID? {
            // Strip the surrounding double quotes, if any
            val sanitizedSsid = ssid
                ?.replace(regex = Regex("^\"(.*)\"$"), replacement = "$1")

            // For example, "\"Home\"" yields Home, while a bare pair of quotes strips to empty and
            // is rejected.
            return if (sanitizedSsid.isNullOrBlank() || sanitizedSsid == UNKNOWN_SSID) {
                null
            } else {
                SSID(sanitizedSsid)
            }
        }
    }
}
