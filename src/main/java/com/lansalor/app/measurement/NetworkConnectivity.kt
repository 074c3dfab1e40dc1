/*
 * Labels the current connection as "Cellular", "Wifi" or "Unknown" using the NetworkUtils
 * singleton.
 */
package com.lansalor.app.measurement

import com.lansalor.devices.network.NetworkUtils

fun getNetworkConnectivityType(): String {
    // Cellular is checked first, so it wins when both are available.
    return if(NetworkUtils.getInstance().isCellularAvailable){
        "Cellular"
    } else if(NetworkUtils.getInstance().isWiFiAvailable){
        "Wifi"
    }else{
        "Unknown"
    }
}
