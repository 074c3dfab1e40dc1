/*
 * Gives Wi-Fi configuration and connection SSIDs without their surrounding double quotes.
 */
package com.lansalor.app.utils.extension.wifi

import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo

val WifiConfiguration.sanitizedSsid: String
    get() = SSID.withoutQuotes()

val WifiInfo.sanitizedSsid: String
    get() = ssid.withoutQuotes()

/**
 * Example: "Home" in quotes becomes Home; unquoted or one-sided quoting stays unchanged.
 */
private fun String.withoutQuotes(): String = replace("""^"(.*)"$""".toRegex(), "$1")
