/*
 * Accepts an SSID only if it is non-blank and not the unknown placeholder.
 */
package com.lansalor.app.utils

private const val UNKNOWN_SSID_TAG = "<unknown ssid>"

fun validate(ssid: String?): Boolean = !ssid.isNullOrBlank()
        && ssid != UNKNOWN_SSID_TAG
