/*
 * Holds one mutable snapshot of an LTE connection's SIM, APN credentials, radio and network
 * settings; every field has a default, so an instance can be built empty and filled in later.
 */
package com.lansalor.devices.camera.data

import com.lansalor.devices.enums.AuthenticationType
import com.lansalor.devices.enums.LteNetworkMode
import com.lansalor.devices.enums.MEPStatus

/**
 * Equality, hashCode and copy are generated from all constructor fields; isRadioModeEnabled and
 * isOnboarded start null rather than false, so a caller can tell an unset value from a reported
 * false.
 */
data class LteData(
    var connectivityType: String = "",
    var isConnected: Boolean = false,
    var isRoaming: Boolean = false,
    var isRoamingAllowed: Boolean = false,
    var msisdn: String = "",
    var apn: String = "",
    var imei: String = "",
    var iccid: String = "",
    var signalStrength: Int = 0,
    var rfBand: Int = 0,
    var wwanIpAddress: String = "",
    var activeNetwork: String = "",
    var networkName: String = "",
    var networkModeConfigurable: Boolean = false,
    var networkMode: LteNetworkMode = LteNetworkMode.AUTO,
    var fwVersion: String = "",
    var apnUsername: String = "",
    var apnAuth: AuthenticationType = AuthenticationType.NONE,
    var apnPassword: String = "",
    var carrierFw: String = "",
    var isRadioModeEnabled: Boolean? = null,
    var isOnboarded: Boolean? = null,
    var mepStatus: MEPStatus = MEPStatus.unknown
)
