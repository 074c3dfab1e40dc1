/*
 * Names device action strings as a sealed hierarchy whose toString yields the raw value.
 * Requestable gathers a subset under a shared type so code can accept only those actions, and
 * Playback nests its media controls inside it. Unknown carries any other string.
 */
package com.lansalor.app.communication.device.api

sealed class DeviceAction(val value: String) {
    object Is : DeviceAction("is")
    object New : DeviceAction("NEW")
    object Status : DeviceAction("status")
    object Online : DeviceAction("online")
    object Reboot : DeviceAction("reboot")
    object CmdResult : DeviceAction("cmdResult")
    object Deleted : DeviceAction("deleted")

    /**
     * Returning the raw value lets an action drop straight into string templates in its wire form,
     * e.g. Reboot prints reboot.
     */
    override fun toString() = value

    sealed class Requestable(value: String) : DeviceAction(value) {
        object Get : Requestable("get")
        object Set : Requestable("set")
        object Add : Requestable("add")
        object Delete : Requestable("delete")

        object RefreshUpdateRules : Requestable("refreshUpdateRules")
        object ManualUpgrade : Requestable("manualUpgrade")
        object PlayChime : Requestable("playChime")
        object PlayTrack : Requestable("playTrack")
        object RangeFinderStart : Requestable("rangeFinderStart")
        object RangeFinderStop : Requestable("rangeFinderStop")
        object GetSignalQuality : Requestable("getSignalQuality")
        object Identify : Requestable("identify")
        object CheckSku : Requestable("checkSku")
        object RefreshCountryCode : Requestable("refreshCountryCode")
        object PushToTalk : Requestable("pushToTalk")
        object StartWpsListener : Requestable("startWPSListener")
        object GetLocation : Requestable("getLocation")
        object InitiatePairing : Requestable("initiatePairing")
        object Calibrate : Requestable("calibrate")
        sealed class Playback(value: String) : Requestable(value) {
            object Play : Playback("play")
            object Pause : Playback("pause")
            /**
             * Shares the value playTrack with Requestable.PlayTrack, but the two are separate
             * objects: equality checks tell them apart even though their strings match.
             */
            object PlayTrack : Playback("playTrack")
            object PrevTrack : Playback("prevTrack")
            object NextTrack : Playback("nextTrack")
        }

        object Format : Requestable("format")
        object Unmount : Requestable("unmount")
        object Erase : Requestable("erase")
        object Open : Requestable("open")
        object Close : Requestable("close")

        object Refresh5GhzWifiList : Requestable("wifiScan")
        object Set5GhzWifiCredential : Requestable("setWifiCredential")
        object InitiatePairingArloRfClient : Requestable("initiatePairingArloRfClient")
        object UnpairArloRfClient : Requestable("unpairArloRfClient")

        object SetWifiPrefMode : Requestable("setWifiPrefMode")
    }

    /**
     * Unknown is a plain class, not a data class, so two instances built from the same string are
     * not equal; compare value instead.
     */
    class Unknown(action: String) : DeviceAction(action)
}
