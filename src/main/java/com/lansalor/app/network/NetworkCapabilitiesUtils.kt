/*
 * Decides whether a possibly null NetworkCapabilities counts as having internet access, and on
 * Android 6 (API 23) and later logs the INTERNET and VALIDATED flags first.
 */
package com.lansalor.app.network

import android.net.NetworkCapabilities
import android.os.Build
import com.lansalor.app.utils.device.isProbablyRunningOnEmulator
import com.lansalor.logger.ArloLog

fun NetworkCapabilities?.isInternetAvailable(): Boolean {
    // A null receiver yields false and logs nothing.
    if (this == null) return false

    val hasInternetCapability = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        ArloLog.d("NetworkCapabilities", "has NET_CAPABILITY_INTERNET capability: ${this.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)}")
        ArloLog.d("NetworkCapabilities", "has NET_CAPABILITY_VALIDATED capability: ${this.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)}")

        // From M on, INTERNET alone is not enough: VALIDATED must also be set, unless
        // isProbablyRunningOnEmulator returns true.
        hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            (hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) || isProbablyRunningOnEmulator())
    } else {
        // Before M only the INTERNET capability is checked.
        hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    return hasInternetCapability
}
