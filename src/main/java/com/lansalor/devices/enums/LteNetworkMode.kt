/*
 * Maps the three LTE mode strings to enum constants. getValue matches case-insensitively, and any
 * unmatched string throws IllegalArgumentException.
 */
package com.lansalor.devices.enums

import com.lansalor.ui.extensions.string.toLowerCaseLocaleInsensitive

enum class LteNetworkMode(private val jsonValue: String) {

    AUTO("auto"),
    LTE_ONLY("lteOnly"),
    WCDMA_ONLY("wcdmaOnly");

    companion object {
        @Throws(IllegalArgumentException::class)
        fun getValue(matchingValue: String): LteNetworkMode {
            // Both sides go through the same lower-casing, so "LTEONLY" matches LTE_ONLY.
            return LteNetworkMode.values().find { it.jsonValue.toLowerCaseLocaleInsensitive() == matchingValue.toLowerCaseLocaleInsensitive() }
                ?: throw IllegalArgumentException("Unable to parse LteNetworkMode, value: $matchingValue")
        }
    }
}
