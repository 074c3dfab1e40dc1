/*
 * Maps each network error to a localized, user-facing message by looking up a string resource
 * through the held Context.
 */
package com.lansalor.app.communication.modules.network.properties

import android.content.Context
import com.lansalor.commonresources.R

class NetworkErrorAdapter(val context: Context) {

    /**
     * The when has no else branch and relies on the sealed hierarchy being exhaustive, so adding a
     * DeviceNetworkError subclass breaks compilation until a branch is added here.
     */
    fun getMessage(error: DeviceNetworkError): String {
        return when (error) {
            is DeviceNetworkError.None -> ""
            is DeviceNetworkError.Other -> context.getString(R.string.maple_battery_box_other_error)
            is DeviceNetworkError.TimedOut -> context.getString(R.string.maple_battery_box_timed_out_error)
            is LteNetworkError.AuthenticationFail -> context.getString(R.string.maple_battery_box_auth_fail)
            is LteNetworkError.InvalidApn -> context.getString(R.string.maple_battery_box_apn_error)
            is LteNetworkError.NoSim -> context.getString(R.string.a753b4870442b20c29086ab3db35afcd8)
            is LteNetworkError.NetworkInterfaceNotInit -> context.getString(R.string.maple_battery_box_network_not_init_error)
            is LteNetworkError.NetworkNotFound -> context.getString(R.string.maple_battery_box_network_not_found)
            is WifiNetworkError.IpAddressFailure -> context.getString(R.string.maple_battery_box_ip_address_error)
        }
    }

}
