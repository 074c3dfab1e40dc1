/*
 * Copies an LTE connectivity JSON object into read-only properties and then rebuilds an immutable
 * NetworkConnectionState.Lte snapshot from them. Plain keys are read with opt accessors, so a
 * missing key resets its property on every call. Enum-backed keys and the error change only when
 * the key is present and parsable, so otherwise they keep their values across calls. The snapshot
 * is rebuilt as the last step of the parse.
 */
package com.lansalor.app.communication.modules.network.submodule

import com.lansalor.app.communication.modules.network.BaseNetworkSubModule
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.devices.communication.modules.network.model.NetworkMode
import com.lansalor.app.communication.modules.network.properties.ConnectionStatus
import com.lansalor.app.communication.modules.network.properties.DeviceNetworkError
import com.lansalor.app.communication.modules.network.properties.NetworkType
import com.lansalor.app.communication.modules.network.properties.createNetworkError
import com.lansalor.app.setup.flow.IApnFlow
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.enums.AuthenticationType
import com.lansalor.logger.ArloLog
import java.util.Locale
import org.json.JSONObject

class LteModule : BaseNetworkSubModule {
    /**
     * Null until the first parse. After that it is replaced by a new object on each call, and that
     * object holds only part of the fields below.
     */
    var lteState: NetworkConnectionState.Lte? = null
        private set

    var isConnected = false
        private set

    var isOnboarded = false
        private set

    var signalStrength = 0
        private set

    var isRoaming = false
        private set

    var isRoamingAllowed = false
        private set

    var rfBand = 0
        private set

    var featureRevision = 0
        private set

    var type = NetworkType.Lte
        private set

    var isRadioModeEnabled = false
        private set

    var connectionState: ConnectionStatus = ConnectionStatus.Disconnected
        private set

    /**
     * Stays None until a payload carries "error". After that it keeps the last parsed error, even
     * if later payloads omit the key.
     */
    var networkError: DeviceNetworkError = DeviceNetworkError.None
        private set

    var wwanIpAddr = ""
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

    var apnAuth = AuthenticationType.NONE
        private set

    var mepStatus = MepStatus.Unknown
        private set

    var activeNetwork = ActiveNetwork.Lte
        private set

    var networkMode = NetworkMode.Auto
        private set

    override fun parseNetworkConnectivityJsonObject(json: JSONObject) {
        // Each opt read below falls back to false, 0 or an empty string when the key is absent, so
        // these fields reflect only the latest payload.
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

        if (json.has("error")) {
            val error = json.getString("error")
            networkError = error.createNetworkError()
        }

        // authType is upper-cased with Locale.ROOT, so matching a constant does not depend on the
        // device locale; for example "none" becomes "NONE".
        if (json.has("authType")) {
            try {
                apnAuth = AuthenticationType.valueOf(json.getString("authType").toUpperCase(Locale.ROOT))
            } catch (e: IllegalArgumentException) {
                ArloLog.e(json.TAG, "Not supported authType: ${json.getString("authType")}", e)
            }
        }

        // The remaining enum keys go through capitalize, which upper-cases only the first
        // character. So "disconnected" becomes "Disconnected", while "DISCONNECTED" stays as it
        // is. A value that valueOf rejects is logged and leaves the previous value in place.
        if (json.has("connectionState")) {
            try {
                connectionState = ConnectionStatus.valueOf(json.getString("connectionState").capitalize())
            } catch (e: IllegalArgumentException) {
                ArloLog.e(json.TAG, "Not supported connectionState: ${json.getString("connectionState")}", e)
            }
        }

        if (json.has("radioMode")) {
            try {
                // Only "enable" or "Enable" turns the flag on. Any other present value, such as
                // "disable", turns it off, while an absent key keeps the previous flag.
                isRadioModeEnabled = json.getString("radioMode").capitalize() == "Enable"
            } catch (e: IllegalArgumentException) {
                ArloLog.e(json.TAG, "Not supported radioMode: ${json.getString("radioMode")}", e)
            }
        }

        if (json.has("type")) {
            try {
                type = NetworkType.valueOf(json.getString("type").capitalize())
            } catch (e: IllegalArgumentException) {
                ArloLog.e(json.TAG, "Not supported network type: ${json.getString("type")}", e)
            }
        }

        if (json.has("mepStatus")) {
            try {
                mepStatus = MepStatus.valueOf(json.getString("mepStatus").capitalize())
            } catch (e: IllegalArgumentException) {
                ArloLog.e(json.TAG, "Not supported mepStatus: ${json.getString("mepStatus")}", e)
            }
        }

        if (json.has("activeNetwork")) {
            try {
                activeNetwork = ActiveNetwork.valueOf(json.getString("activeNetwork").capitalize())
            } catch (e: IllegalArgumentException) {
                ArloLog.e(json.TAG, "Not supported activeNetwork: ${json.getString("activeNetwork")}", e)
            }
        }

        if (json.has("networkMode")) {
            try {
                networkMode = NetworkMode.valueOf(json.getString("networkMode").capitalize())
            } catch (e: IllegalArgumentException) {
                ArloLog.e(json.TAG, "Not supported network mode: ${json.getString("networkMode")}", e)
            }
        }

        // Must run after every assignment above; otherwise the snapshot would mix values from this
        // payload with values from the previous one.
        refreshLteState()
    }

    /**
     * Builds the snapshot from the current property values and groups the APN name and auth type
     * into an IApnFlow.ApnData. isConnected, isRoamingAllowed, featureRevision, type, mepStatus,
     * activeNetwork, streamingAbility, fwVersion and apnUsername are not part of it, so callers
     * must read them from their own properties.
     */
    private fun refreshLteState() {
        lteState = NetworkConnectionState.Lte(
            imei = imei,
            ipAddress = wwanIpAddr,
            isRoaming = isRoaming,
            rfBand = rfBand,
            msisdn = msisdn,
            signalStrength = signalStrength,
            iccid = iccid,
            connectionState = connectionState,
            networkName = networkName,
            isOnboarded = isOnboarded,
            isRadioModeEnabled = isRadioModeEnabled,
            carrierFw = carrierFw,
            authenticationData = IApnFlow.ApnData(
                name = apnName,
                authType = apnAuth
            ),
            networkMode = networkMode,
            networkError = networkError
        )
    }

    /**
     * Parsed from "mepStatus" through capitalize, so "notLocked" maps to NotLocked. Unknown is the
     * starting value.
     */
    enum class MepStatus {
        Locked, NotLocked, Unknown
    }

    /**
     * Parsed from "activeNetwork": "wcdma" becomes Wcdma, while an all-caps "WCDMA" matches no
     * constant and is only logged.
     */
    enum class ActiveNetwork {
        Lte, Wcdma, Hspa, Gsm, Hdr, Cdma
    }
}
