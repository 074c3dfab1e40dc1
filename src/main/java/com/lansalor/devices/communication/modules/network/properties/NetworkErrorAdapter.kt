/*
 * Turns a DeviceNetworkError into user-facing text by looking up one string resource per error
 * kind through the given Context.
 */
package com.lansalor.devices.communication.modules.network.properties

import android.content.Context
import com.lansalor.commonresources.R

class NetworkErrorAdapter(val context: Context) {
    fun getMessage(error: DeviceNetworkError): String {
        // The when has no else and covers every sealed subclass, so a new error type fails to
        // compile until it gets a message here. None yields an empty string rather than a
        // resource.
        return when (error) {
            is LteNetworkError.InvalidApn -> context.getString(R.string.maple_battery_box_apn_error)
            is LteNetworkError.AuthenticationFail -> context.getString(R.string.maple_battery_box_auth_fail)
            is LteNetworkError.NoSim -> context.getString(R.string.a753b4870442b20c29086ab3db35afcd8)

            is LteNetworkError.NetworkInterfaceNotInit -> context.getString(R.string.maple_battery_box_network_not_init_error)
            is LteNetworkError.NetworkNotFound -> context.getString(R.string.maple_battery_box_network_not_found)
            is WifiNetworkError.IpAddressFailure -> context.getString(R.string.maple_battery_box_ip_address_error)
            is DeviceNetworkError.TimedOut -> context.getString(R.string.maple_battery_box_timed_out_error)
            is DeviceNetworkError.Other -> context.getString(R.string.maple_battery_box_other_error)
            is DeviceNetworkError.None -> ""
        }
    }
}
