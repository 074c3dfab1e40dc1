package com.lansalor.devices.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo

/**
 * For any old Android version use this method.
 * It emulates the new method [ConnectivityManager.getActiveNetwork] from Android M.
 *
 * API Versions below M
 */
@Deprecated("On Android 6 and later use android.net.ConnectivityManager.getActiveNetwork")
fun ConnectivityManager.findActiveNetwork(): Network? {
  val activeNetworkInfo: NetworkInfo? = activeNetworkInfo
  if (activeNetworkInfo != null) {
    // Matches by type or type name, so this returns the first network of the active kind, which
    // may not be the active network itself.
    for (currentNetwork in allNetworks) {
      val currentNetworkInfo = getNetworkInfo(currentNetwork)
      if (currentNetworkInfo != null && (currentNetworkInfo.type == activeNetworkInfo.type
        || currentNetworkInfo.typeName == activeNetworkInfo.typeName)
      ) {
        return currentNetwork
      }
    }
  }
  return null
}
