/*
 * Turns a cellular connectivity JSON object into a flat set of read-only LTE properties, then into
 * one NetworkConnectionState.Lte value built from them. Each parse copies the plain keys through
 * opt getters and maps optional string keys onto enums or an error only when those keys are
 * present. It then calls refreshLteState so the combined state matches the newest values. Some
 * parsed values, such as activeNetwork, mepStatus and featureRevision, are not passed into that
 * state and are read straight from these properties.
 */
package com.lansalor.devices.communication.modules.network.submodule

import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.communication.modules.network.BaseNetworkSubModule
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.devices.communication.modules.network.model.NetworkMode
import com.lansalor.devices.communication.modules.network.properties.ConnectionStatus
import com.lansalor.devices.communication.modules.network.properties.DeviceNetworkError
import com.lansalor.devices.communication.modules.network.properties.createNetworkError
import com.lansalor.app.communication.modules.network.properties.NetworkType
import com.lansalor.devices.enums.AuthenticationType
import com.lansalor.devices.setup.flow.IApnFlow
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class LteModule : BaseNetworkSubModule {
    var isConnected = false
        private set

    var signalStrength = 0
        private set

    var isRadioModeEnabled = false
        private set

    var isRoaming = false
        private set

    var isRoamingAllowed = false
        private set

    var rfBand = 0
        private set

    /**
     * This and the other enum fields keep their defaults until a payload supplies a matching name,
     * and a name that matches nothing leaves the current value in place.
     */
    var connectionState = ConnectionStatus.Disconnected
        private set

    var networkError: DeviceNetworkError = DeviceNetworkError.None
        private set

    var networkName = ""
        private set

    var streamingAbility = ""
        private set

    var iccid = ""
        private set

    var imei = ""
        private set

    var fwVersion = ""
        private set

    var msisdn = ""
        private set

    var carrierFw = ""
        private set

    var apnName = ""
        private set

    var apnUsername = ""
        private set

    var wwanIpAddr = ""
        private set

    var apnAuth = AuthenticationType.NONE
        private set

    var featureRevision = 0
        private set

    var isOnboarded = false
        private set

    var mepStatus = MepStatus.Unknown
        private set

    var activeNetwork = ActiveNetwork.Lte
        private set

    var type: NetworkType = NetworkType.Lte
        private set

    var networkMode: NetworkMode = NetworkMode.Auto
        private set

    var lteState: NetworkConnectionState.Lte? = null
        private set

    override fun parseNetworkConnectivityJsonObject(json: JSONObject) {
        // Each opt call below overwrites its field on every parse, so a missing key yields false,
        // 0 or an empty string rather than the old value.
        isConnected = json.optBoolean("connected")
        isOnboarded = json.optBoolean("onboarded")
        signalStrength = json.optInt("signalStrength")
        isRoaming = json.optBoolean("roaming")
        isRoamingAllowed = json.optBoolean("roamingAllowed")
        apnName = json.optString("apn")
        apnUsername = json.optString("apnUname")
        wwanIpAddr = json.optString("wwanIpAddr")
        networkName = json.optString("networkName")
        streamingAbility = json.optString("streamingAbility")
        iccid = json.optString("iccid")
        imei = json.optString("imei")
        fwVersion = json.optString("fwVersion")
        carrierFw = json.optString("carrierFw")
        msisdn = json.optString("msisdn")
        rfBand = json.optInt("rfBand")
        featureRevision = json.optInt("featureRevision")

        // Set only when the key exists, so an error from an earlier payload remains after a later
        // payload that omits it.
        if (json.has("error")) {
            networkError = createNetworkError(json.getString("error"))
        }

        if (json.has("authType")) {
            try {
                // uppercase() makes matching case-insensitive, so "none" becomes NONE; an unknown
                // name throws IllegalArgumentException, which is logged and leaves apnAuth
                // unchanged.
                apnAuth = AuthenticationType.valueOf(json.getString("authType").uppercase())
            } catch (e: IllegalArgumentException) {
                ArloLog.e(json.getTAG(), "Not supported authType: ${json.getString("authType")}", e)
            }
        }

        if (json.has("connectionState")) {
            try {
                // capitalize() raises only the first letter, so "disconnected" becomes
                // Disconnected, while "DISCONNECTED" stays as it is, matches no constant, is
                // logged and keeps the previous status.
                connectionState = ConnectionStatus.valueOf(json.getString("connectionState").capitalize())
            } catch (e: IllegalArgumentException) {
                ArloLog.e(json.getTAG(), "Not supported connectionState: ${json.getString("connectionState")}", e)
            }
        }

        if (json.has("radioMode")) {
            try {
                // True only for "enable" or "Enable"; any other text, such as "disable" or
                // "ENABLE", gives false.
                isRadioModeEnabled = json.getString("radioMode").capitalize().equals("Enable")
            } catch (e: IllegalArgumentException) {
                ArloLog.e(json.getTAG(), "Not supported radioMode: ${json.getString("radioMode")}", e)
            }
        }

        if (json.has("type")) {
            try {
                type = NetworkType.valueOf(json.getString("type").capitalize())
            } catch (e: IllegalArgumentException) {
                ArloLog.e(json.getTAG(), "Not supported network type: ${json.getString("type")}", e)
            }
        }

        if (json.has("mepStatus")) {
            try {
                // For example "notLocked" maps to NotLocked, while "not_locked" matches nothing
                // and keeps the prior status.
                mepStatus = MepStatus.valueOf(json.getString("mepStatus").capitalize())
            } catch (e: IllegalArgumentException) {
                ArloLog.e(json.getTAG(), "Not supported mepStatus: ${json.getString("mepStatus")}", e)
            }
        }

        if (json.has("activeNetwork")) {
            try {
                activeNetwork = ActiveNetwork.valueOf(json.getString("activeNetwork").capitalize())
            } catch (e: IllegalArgumentException) {
                ArloLog.e(json.getTAG(), "Not supported activeNetwork: ${json.getString("activeNetwork")}", e)
            }
        }

        if (json.has("networkMode")) {
            try {
                networkMode = NetworkMode.valueOf(json.getString("networkMode").capitalize())
            } catch (e: IllegalArgumentException) {
                ArloLog.e(json.getTAG(), "Not supported network mode: ${json.getString("networkMode")}", e)
            }
        }

        // Must run after every field above is assigned, because the state copies current values;
        // calling it earlier would publish the previous payload's data.
        refreshLteState()
    }

    /**
     * Builds a new state object each time and pairs apnName with apnAuth into ApnData;
     * apnUsername, roaming permission, type and activeNetwork are not part of it.
     */
    private fun refreshLteState() {
        lteState = NetworkConnectionState.Lte(
            imei, wwanIpAddr, isRoaming, rfBand, msisdn, signalStrength,
            iccid, connectionState, networkName,
            isOnboarded, isRadioModeEnabled,
            carrierFw,
            IApnFlow.ApnData(apnName, apnAuth),
            networkMode,
            networkError
        )
    }

    /**
     * The capitalized mepStatus string must equal one of these names exactly.
     */
    enum class MepStatus {
        Locked, NotLocked, Unknown
    }

    /**
     * Matched the same way from activeNetwork, so "wcdma" becomes Wcdma.
     */
    enum class ActiveNetwork {
        Lte, Wcdma, Hspa, Gsm, Hdr, Cdma
    }
}
