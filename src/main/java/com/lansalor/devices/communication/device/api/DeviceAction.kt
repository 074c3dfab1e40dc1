/*
 * Models the action names sent to and received from devices as a closed hierarchy of singleton
 * objects, each holding its wire string in value. Requestable groups the actions that can be sent
 * as requests, and Playback nests media controls beneath it. Unknown wraps any string that matches
 * no known object. Because the classes are sealed, a when over DeviceAction can be checked for
 * exhaustiveness.
 */
package com.lansalor.devices.communication.device.api

sealed class DeviceAction(val value: String) {

    object Deleted : DeviceAction("deleted")
    /**
     * The value is uppercase "NEW", unlike the other values, so string comparisons against it must
     * match that case exactly.
     */
    object New : DeviceAction("NEW")
    object Status : DeviceAction("status")
    object Online : DeviceAction("online")
    object Reboot : DeviceAction("reboot")
    object Is : DeviceAction("is")
    object CmdResult : DeviceAction("cmdResult")

    /**
     * Each Unknown is a separate instance because equals is not overridden here, so two Unknowns
     * with the same action string are not equal.
     */
    class Unknown(action: String) : DeviceAction(action)

    sealed class Requestable(value: String) : DeviceAction(value) {
        object Get : Requestable("get")
        object Set : Requestable("set")
        object Add : Requestable("add")
        object Delete : Requestable("delete")
        object PlayTrack : Requestable("playTrack")
        object RangeFinderStart : Requestable("rangeFinderStart")
        object RangeFinderStop : Requestable("rangeFinderStop")
        object Unmount : Requestable("unmount")
        object Open : Requestable("open")
        object Close : Requestable("close")
        object CheckSku : Requestable("checkSku")
        object Identify : Requestable("identify")
        /**
         * The wire string is "wifiScan", so value, not the object name, is what gets matched or
         * sent.
         */
        object Refresh5GhzWifiList : Requestable("wifiScan")
        object Set5GhzWifiCredential : Requestable("setWifiCredential")
        object RefreshCountryCode : Requestable("refreshCountryCode")
        object RefreshUpdateRules : Requestable("refreshUpdateRules")
        object SetWifiPrefMode : Requestable("setWifiPrefMode")
        object InitiatePairingArloRfClient : Requestable("initiatePairingArloRfClient")
        object UnpairArloRfClient : Requestable("unpairArloRfClient")
        object InitiatePairing : Requestable("initiatePairing")
        object Format : Requestable("format")
        object Calibrate : Requestable("calibrate")
        object PlayChime : Requestable("playChime")
        object GetLocation : Requestable("getLocation")
        object Erase : Requestable("erase")
        object PushToTalk : Requestable("pushToTalk")
        object ManualUpgrade : Requestable("manualUpgrade")
        object GetSignalQuality : Requestable("getSignalQuality")
        object StartWpsListener : Requestable("startWPSListener")

        sealed class Playback(value: String) : Requestable(value) {
            // Playback.PlayTrack shares the value "playTrack" with Requestable.PlayTrack, so the
            // two objects cannot be told apart by value alone.
            object PlayTrack : Playback("playTrack")
            object Play : Playback("play")
            object Pause : Playback("pause")
            object NextTrack : Playback("nextTrack")
            object PrevTrack : Playback("prevTrack")
        }
    }

    /**
     * String templates and logging therefore print the wire name.
     */
    override fun toString() = value
}
