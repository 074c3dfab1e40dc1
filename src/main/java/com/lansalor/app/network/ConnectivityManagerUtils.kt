package com.lansalor.app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo

/**
 * Iterates through all available network interfaces and compares the [NetworkInfo.getType]
 * (or [NetworkInfo.getTypeName]) with currently active network
 * [android.net.ConnectivityManager.getActiveNetworkInfo].
 * If types match, then the corresponding network object for that
 * network type will be returned otherwise - null.
 */
@Suppress("DEPRECATION")
@Deprecated("On Android 6 and later use android.net.ConnectivityManager.getActiveNetwork")
fun ConnectivityManager.findActiveNetwork(): Network? {
    val activeNetworkInfo = activeNetworkInfo
    var activeNetwork: Network? = null
    // With no active network info nothing is searched and the result is null.
    if (activeNetworkInfo != null) {
        for (network in allNetworks) {
            val networkInfo = getNetworkInfo(network) ?: continue
            // Matching on either the type code or the type name is enough; the first network that
            // matches wins, so with two networks of the same type the earlier one in allNetworks
            // is returned.
            if (networkInfo.type == activeNetworkInfo.type
                || networkInfo.typeName == activeNetworkInfo.typeName
            ) {
                activeNetwork = network
                break
            }
        }
    }
    return activeNetwork
}
