/*
 * Holds the last-known state of a doorbell device and exposes it as read-only fields. The fields
 * are filled from property JSON passed to parsePropertiesJsonObject. Each parse call updates only
 * the keys present and falls back to a default enum value when a string is unrecognised. It then
 * broadcasts a Doorbell resource notification to SSE listeners. Network and power state are
 * derived on demand from connectionState, signalStrength, batteryLevel and chargerTech, and are
 * null unless the device is available. Chime melodies live in a table keyed by chime id. The
 * owning base station is found by searching visible base stations for a chime group that contains
 * this doorbell.
 */
package com.lansalor.devices.doorbell

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.enums.BatteryTech
import com.lansalor.devices.enums.ChargerTech
import com.lansalor.devices.enums.ConnectionState
import com.lansalor.devices.enums.OnOff
import com.lansalor.devices.enums.SilentModeState
import com.lansalor.devices.enums.TriggerState
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.module.ProductDeviceModule
import com.lansalor.devices.state.NetworkState
import com.lansalor.devices.state.NetworkStateful
import com.lansalor.devices.state.PowerState
import com.lansalor.devices.state.PowerStateful
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.logger.ArloLog

import java.util.Hashtable

import org.json.JSONException
import org.json.JSONObject

class DoorbellModule(baseArloDeviceModule: BaseArloDeviceModule) : ProductDeviceModule(baseArloDeviceModule), NetworkStateful, PowerStateful {
    /**
     * Set only from the "connectionState" property; isOnline, getNetworkState and both power-state
     * methods treat anything other than available as offline.
     */
    var connectionState: ConnectionState? = null
    private var online = false

    var batteryLevel = 0
        private set
    var batteryTech: BatteryTech? = null
        private set
    var chargerTech: ChargerTech? = null
        private set
    var chargingState: OnOff? = null
        private set
    var signalStrength = 0
        private set

    // doorbell chimes
    var traditionalChime = false
        private set
    var traditionalChimeDuration: Int? = null
        private set

    /**
     * Null until a "chimes" property is parsed; after that each such parse replaces it wholesale
     * rather than merging, and it never holds the traditionalChimeId key.
     */
    private var melodyList: Hashtable<String, ChimeMelody>? = null

    /**
     * Key inside the "chimes" object that is skipped when building melodies and ignored by
     * hasArloChime.
     */
    val traditionalChimeId = "traditionalChime"

    var traditionalChimeType: TraditionalChimeType? = null
        private set

    var silentMode: SilentMode? = null
        private set

    var blockNotifications = false
        private set
    var blockNotificationDuration = 0
        private set

    var micVolume = 0
        private set
    var micMute = true
        private set

    var speakerVolume = 0
        private set
    var speakerMute = true
        private set

    var pirLedEnable = true
        private set
    var callLedEnable = true
        private set
    var streamingLedEnable = true
        private set

    var motionDetected = false
        private set // only for doorbell

    var voiceMailEnabled = true
        private set

    /**
     * The stored flag is not what isOnline reports; online status is derived from
     * connectionState.
     */
    override var isOnline: Boolean
        get() {
            return connectionState == ConnectionState.available
        }
        set(online) {
            this.online = online
        }

    override fun parsePropertiesJsonObject(jsonProperties: JSONObject) {
        super.parsePropertiesJsonObject(jsonProperties)

        // Tried first as the exact enum name, then lowercased. For example, "AVAILABLE" fails the
        // first valueOf and matches available on the retry. A string matching neither becomes
        // unavailable, while a JSONException leaves the previous value.
        if (jsonProperties.has("connectionState")) {
            try {
                connectionState = ConnectionState.valueOf(jsonProperties.getString("connectionState"))
            } catch (e: JSONException) {
                ArloLog.e(TAG, "Exception connectionState:", e)
            } catch (e: IllegalArgumentException) {
                try {
                    connectionState = ConnectionState.valueOf(jsonProperties.getString("connectionState").lowercase())
                } catch (e1: JSONException) {
                    ArloLog.e(TAG, "Exception connectionState: " + e1.message)
                } catch (e1: IllegalArgumentException) {
                    connectionState = ConnectionState.unavailable
                    ArloLog.e(TAG, "Not supported connectionState: " + jsonProperties.optString("connectionState", "-"), e1)
                }
            }
        }

        // Each block below touches its field only when the key is present, so a partial update
        // keeps earlier values for absent keys.
        if (jsonProperties.has("batteryLevel"))
            try {
                batteryLevel = jsonProperties.getInt("batteryLevel")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        if (jsonProperties.has("batteryTech"))
            try {
                batteryTech = BatteryTech.valueOf(jsonProperties.getString("batteryTech").lowercase())
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                batteryTech = BatteryTech.none
                ArloLog.d(TAG, "Not supported batteryTech: " + jsonProperties.optString("batteryTech", "-"))
            }

        if (jsonProperties.has("chargerTech"))
            try {
                // Matched case-insensitively before the generic path, because lowercasing "VAC
                // Charger" gives "vac charger", whose space matches no enum name; any other
                // unknown value falls back to none.
                if (jsonProperties.getString("chargerTech").equals("VAC Charger", true))
                    chargerTech = ChargerTech.vaccharger
                else
                    chargerTech = ChargerTech.valueOf(jsonProperties.getString("chargerTech").lowercase())
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                chargerTech = ChargerTech.none
                ArloLog.d(TAG, "Not supported chargerTech: " + jsonProperties.optString("chargerTech", "-"))
            }

        if (jsonProperties.has("chargingState"))
            try {
                // An unrecognised charging state becomes off instead of keeping the previous
                // value.
                chargingState = OnOff.valueOf(jsonProperties.getString("chargingState").lowercase())
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                chargingState = OnOff.off
                ArloLog.d(TAG, "Not supported chargingState: " + jsonProperties.optString("chargingState", "-"))
            }

        if (jsonProperties.has("signalStrength"))
            try {
                signalStrength = jsonProperties.getInt("signalStrength")
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                signalStrength = 0
                ArloLog.d(TAG, "Not supported signalStrength: " + jsonProperties.optInt("signalStrength", 0))
            }

        if (jsonProperties.has("mic"))
            try {
                val mic = jsonProperties.getJSONObject("mic")
                // Volume and mute sit in separate try blocks, so a bad volume does not stop mute
                // from being read; a missing inner key keeps the old value.
                try {
                    if (mic.has("volume")) micVolume = mic.getInt("volume") else ArloLog.d(TAG, "Missing Parameter:volume for mic")
                } catch (t: Throwable) {
                    ArloLog.e(TAG, "Exception volume:", t)
                }

                try {
                    if (mic.has("mute")) micMute = mic.getBoolean("mute") else ArloLog.d(TAG, "Missing Parameter: mute for mic")
                } catch (t: Throwable) {
                    ArloLog.e(TAG, "Exception mute:", t)
                }
            } catch (e: JSONException) {
                ArloLog.e(TAG, "Exception mic:", e)
            }

        // Unlike mic, a missing speaker object is logged as a warning, while missing inner speaker
        // keys are not logged at all.
        if (jsonProperties.has("speaker"))
            try {
                val speaker = jsonProperties.getJSONObject("speaker")
                try {
                    if (speaker.has("volume")) speakerVolume = speaker.getInt("volume")
                } catch (t: Throwable) {
                    ArloLog.e(TAG, "Exception volume:", t)
                }

                try {
                    if (speaker.has("mute")) speakerMute = speaker.getBoolean("mute")
                } catch (t: Throwable) {
                    ArloLog.e(TAG, "Exception mic:", t)
                }
            } catch (e: JSONException) {
                ArloLog.e(TAG, "Exception speaker:", e)
            }
        else
            ArloLog.w(TAG, "Missing Parameter: speaker")

        if (jsonProperties.has("traditionalChime"))
            try {
                traditionalChime = jsonProperties.getBoolean("traditionalChime")
            } catch (e: JSONException) {
                ArloLog.e(TAG, "Exception connectionState: ", e)
            }

        if (jsonProperties.has("traditionalChimeDuration"))
            try {
                traditionalChimeDuration = jsonProperties.getInt("traditionalChimeDuration")
            } catch (e: JSONException) {
                ArloLog.e(TAG, "Exception traditionalChimeDuration: ", e)
            }

        if (jsonProperties.has("traditionalChimeType"))
            try {
                // Matched with exact case against the lowercase enum names, so "digital" parses
                // but "Digital" is only logged and the previous value stays.
                traditionalChimeType = TraditionalChimeType.valueOf(jsonProperties.getString("traditionalChimeType"))
            } catch (e: JSONException) {
                ArloLog.e(TAG, "Exception traditionalChimeType:", e)
            } catch (e: IllegalArgumentException) {
                ArloLog.e(TAG, "Invalid enum traditionalChimeType:", e)
            }

        if (jsonProperties.has("pirLedEnable"))
            try {
                pirLedEnable = jsonProperties.getBoolean("pirLedEnable")
            } catch (e: JSONException) {
                ArloLog.e(TAG, "Exception pirLedEnable:", e)
            }

        if (jsonProperties.has("callLedEnable"))
            try {
                callLedEnable = jsonProperties.getBoolean("callLedEnable")
            } catch (e: JSONException) {
                ArloLog.e(TAG, "Exception callLedEnable:", e)
            }

        if (jsonProperties.has("streamingLedEnable"))
            try {
                streamingLedEnable = jsonProperties.getBoolean("streamingLedEnable")
            } catch (e: JSONException) {
                ArloLog.e(TAG, "Exception streamingLedEnable:", e)
            }

        if (jsonProperties.has("blockNotifications"))
            try {
                // The "block" key is required: if it is absent, the JSONException also skips
                // duration and both fields keep their old values. Only duration is optional.
                val blockNotifications = jsonProperties.getJSONObject("blockNotifications")
                this.blockNotifications = blockNotifications.getBoolean("block")
                if (blockNotifications.has("duration")) blockNotificationDuration = blockNotifications.getInt("duration")
            } catch (e: JSONException) {
                ArloLog.e(TAG, "Exception connectionState:", e)
            }

        if (jsonProperties.has("silentMode"))
            // A fresh SilentMode is built from the whole properties object each time, so chime
            // flags from earlier updates are not carried over.
            silentMode = SilentMode(jsonProperties)

        if (jsonProperties.has("chimes")) {
            // Built in a local table and assigned only after every entry parses, so one malformed
            // chime leaves the previous melody list untouched.
            val melodyListcmp: Hashtable<String, ChimeMelody> = Hashtable()
            try {
                val chimes = jsonProperties.getJSONObject("chimes")
                val it: MutableIterator<String> = chimes.keys()
                while (it.hasNext()) {
                    val chimeID = it.next()
                    if (chimeID == traditionalChimeId) continue
                    val chimeJSON = chimes.getJSONObject(chimeID)
                    val melody = ChimeMelody(chimeJSON)
                    // Each melody is tagged with its JSON key as chimeID.
                    melody.chimeID = chimeID
                    melodyListcmp[chimeID] = melody
                }

                melodyList = melodyListcmp
            } catch (e: JSONException) {
                ArloLog.e(TAG, "Exception chimes: ", e)
            }
        }

        if (jsonProperties.has("motionDetected"))
            // optBoolean falls back to the current value, so a non-boolean value keeps the
            // previous flag instead of throwing.
            motionDetected = jsonProperties.optBoolean("motionDetected", motionDetected)

        if (jsonProperties.has("voiceMailEnabled"))
            voiceMailEnabled = jsonProperties.optBoolean("voiceMailEnabled", voiceMailEnabled)

        // Runs after every parse, even when none of the keys above was present.
        sendDoorbellUpdated()
    }

    /**
     * Video doorbells use the inherited motion state; other doorbells derive it from the
     * motionDetected property, where true gives triggered and false gives armed.
     */
    override val motionState: TriggerState?
        get() {
            return if (DeviceModelUtils.isVideoDoorbell(this))
                super.motionState
            else if (motionDetected) TriggerState.triggered else TriggerState.armed
        }

    /**
     * The notification carries the instance registered in DeviceUtils under this uniqueId (looked
     * up as a DoorbellModule), which is not necessarily this object.
     */
    private fun sendDoorbellUpdated() {
        val notification = DeviceNotification()
        notification.smartDevice = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, DoorbellModule::class.java)
        notification.uniqueId = uniqueId
        notification.resource = DeviceResource.Doorbell
        SseUtils.notificateSSEListeners(notification)
    }

    fun getChimesMelodies(): Collection<ChimeMelody> {
        // Returns the table's live values view, or an empty list before any chimes were parsed.
        return this.melodyList?.values ?: emptyList()
    }

    /**
     * Edits only the local table and does nothing when the id is absent or no chimes were parsed;
     * the next "chimes" parse replaces the table anyway.
     */
    fun removeChimeMelody(chimeID: String) {
        this.melodyList?.remove(chimeID)
    }

    // =========  NetworkStateful =========
    override fun getNetworkState(): NetworkState? = if (connectionState == ConnectionState.available) NetworkState.LinkedToBasestation(signalStrength, null) else null

    // =========  PowerStateful  ===========
    override fun getPowerState(): PowerState? {
        // The wire-free check is made on the parent module, which is cast to BaseArloDeviceModule;
        // with no parent, the doorbell is treated as wired.
        val parent = parent
        return if (parent != null && DeviceModelUtils.isVideoDoorbellWireFree(parent as BaseArloDeviceModule)) {
            getPowerStateForWiredFreeVideoDoorbell()
        } else {
            getPowerStateForWiredVideoDoorbell()
        }
    }

    /**
     * While available, a wired doorbell reports its internal battery level regardless of
     * chargerTech.
     */
    fun getPowerStateForWiredVideoDoorbell(): PowerState? {
        if (connectionState != ConnectionState.available) return null

        // Video doorbell is wired and has an internal battery
        return PowerState.OnBattery(batteryLevel)
    }

    /**
     * Reports AC power only when chargerTech parsed as vaccharger, for example from "VAC Charger";
     * any other or unknown charger reports batteryLevel.
     */
    fun getPowerStateForWiredFreeVideoDoorbell(): PowerState? {
        if (connectionState != ConnectionState.available) return null

        if (chargerTech == ChargerTech.vaccharger)
            return PowerState.AcPowered()
        else
            return PowerState.OnBattery(batteryLevel)
    }

    /**
     * Stays unknown until a "silentMode" property has been parsed; after that it mirrors
     * SilentMode.isActive.
     */
    fun getSilentModeState(): SilentModeState {
        val sm = this.silentMode ?: return SilentModeState.unknown
        return if (sm.isActive) SilentModeState.on else SilentModeState.off
    }

    /**
     * Non-video doorbells keep their own DoorbellStates, created on the first call and reused on
     * later calls; video doorbells defer to the inherited parsing.
     */
    public override fun parseStatesJsonObject(jsonStates: JSONObject) {
        if (DeviceModelUtils.isVideoDoorbell(this)) {
            super.parseStatesJsonObject(jsonStates)
        } else {
            var states = this.states
            if (states == null) {
                states = DoorbellStates(deviceId)
                this.states = states
            }
            states.parseJsonObject(jsonStates)
        }
    }

    // ================  chimes management ================
    /**
     * The base station as the property form that Kotlin callers use.
     */
    val parentBasestation: BaseStation?
        @JvmName("parentBasestationValue") get() = getParentBasestation()

    /**
     * The property above is renamed on the JVM because its default getter name would clash with
     * this function. This scans a snapshot of the visible base stations and returns the first
     * whose chime group includes this doorbell's deviceId, or null. deviceId must be non-null.
     * Nothing is cached, so each call repeats the search.
     */
    fun getParentBasestation(): BaseStation? {
        val dm = DeviceUtils.getInstance()
        val bases = dm.visibleBaseStations
        for (base in bases.toList()) {
            val doorbellChimesGroup = DoorbellChimesGroup.getGroupByDoorbell(base, deviceId!!)
            if (doorbellChimesGroup != null) return base
        }
        return null
    }

    // An Arlo chime is any grouped chime other than the traditional chime
    fun hasArloChime() : Boolean {
        // The returns inside the inline let blocks exit hasArloChime directly. A group whose
        // chimes hold only traditionalChimeId gives false, and one extra id gives true. Null
        // chimes, no group or no base station also give false.
        return getParentBasestation()?.let { base ->
            return DoorbellChimesGroup.getGroupByDoorbell(base, deviceId!!)?.let {
                return it.chimes?.any { it != traditionalChimeId } == true
            } ?: false
        } ?: false
    }

    // ================  Enums ================
    enum class TraditionalChimeType {
        /**
         * Parsed by exact name, so incoming values must be lowercase.
         */
        none, digital, mechanical
    }
}
