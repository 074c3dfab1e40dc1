/*
 * Decides whether a possibly null NetworkCapabilities means usable internet. Null gives false. On
 * M and later, INTERNET is required together with either VALIDATED or isProbablyRunningOnEmulator
 * returning true. Older versions need only INTERNET.
 */
package com.lansalor.devices.network

import android.net.NetworkCapabilities
import android.os.Build
import com.lansalor.app.utils.device.isProbablyRunningOnEmulator
import com.lansalor.logger.ArloLog

fun NetworkCapabilities?.isInternetAvailable(): Boolean {
  if (this != null) {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Both flags are logged under the file-level tag before the decision, so debug output shows
      // which one was missing.
      ArloLog.d(tag, "has NET_CAPABILITY_INTERNET capability: ${this.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)}")
      ArloLog.d(tag, "has NET_CAPABILITY_VALIDATED capability: ${this.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)}")
      // For emulators, it is safe to assume network connectivity when device is connected with wi-fi
      hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && (hasCapability(
        NetworkCapabilities.NET_CAPABILITY_VALIDATED
      ) || isProbablyRunningOnEmulator())
    } else {
      hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
  } else
    return false
}

private const val tag = "NetworkCapabilities"
