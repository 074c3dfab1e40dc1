/*
 * Defines the resources a device message can target as a closed set of singletons, each holding
 * its wire string in value. Unknown carries any string outside that set, and Composed joins a base
 * resource with slash-separated sub-parts. The adapters map incoming text back onto these
 * instances by matching value, and toString returns value so an instance prints as its wire
 * string.
 */
package com.lansalor.devices.communication.device.api

sealed class DeviceResource(val value: String) {

    /**
     * Some objects use a plain word as their value while others use the longer companion
     * constants, so matching must compare against value, not the object name.
     */
    object ActiveAutomations : DeviceResource("activeAutomations")
    object AlwaysListening : DeviceResource(RESOURCE_ALWAYS_LISTENING)
    object ArloMobile : DeviceResource(RESOURCE_ARLO_MOBILE)
    object AudioPlayback : DeviceResource("audioPlayback")
    object Basestation : DeviceResource("basestation")
    object CameraReconnected : DeviceResource(RESOURCE_CAMERA_RECONNECTED)
    object Cameras : DeviceResource("cameras")
    object Capabilities : DeviceResource(RESOURCE_CAPABILITIES)
    object Certificate : DeviceResource(RESOURCE_CERTIFICATE)
    object Chime : DeviceResource(RESOURCE_CHIME)
    object ConnectedToAc : DeviceResource(RESOURCE_CONNECTED_TO_AC)
    object DeviceStates : DeviceResource("states")
    object Devices : DeviceResource("devices")
    object Doorbell : DeviceResource(RESOURCE_DOORBELL)
    object Automation : DeviceResource("automation")
    object Chimes : DeviceResource("chimes")
    object Wifi : DeviceResource("wifi")
    object Keypad : DeviceResource("keypad")
    object Light : DeviceResource(RESOURCE_LIGHT)
    object LocalHostName : DeviceResource(RESOURCE_LOCAL_HOST_NAME)
    object Modes : DeviceResource("modes")
    object Sensors : DeviceResource("sensors")
    object Siren : DeviceResource("siren")
    object States : DeviceResource(RESOURCE_STATES)
    object Storage : DeviceResource("storage")
    object Schedule : DeviceResource("schedule")
    object Rules : DeviceResource("rules")
    object NewDevices : DeviceResource("newDevices")
    object Subscriptions : DeviceResource("subscriptions")
    object Lights : DeviceResource("lights")
    object NfcKeys : DeviceResource("nfcKeys")
    object Lte : DeviceResource("lte")
    object Pins : DeviceResource("pins")
    object PrivacyZones : DeviceResource("privacyZones")
    object Ratls : DeviceResource("ratls")
    object Doorbells : DeviceResource("doorbells")

    /**
     * A plain class rather than an object, so two Unknown instances with the same text are not
     * equal and do not share identity.
     */
    class Unknown(resource: String) : DeviceResource(resource)

    /**
     * The value is built before this class's own properties exist, which is why composeValue works
     * only from the constructor arguments; for example Composed(Cameras, " 5 ", "state") gets the
     * value "cameras/5/state".
     */
    class Composed(val baseResource: DeviceResource, vararg val subObjects: String)
        : DeviceResource(composeValue(baseResource, subObjects))

    companion object {
        const val RESOURCE_ALWAYS_LISTENING = "com.lansalor.app.RESOURCE_ALWAYS_LISTENING"
        const val RESOURCE_BASE_STATION = "com.lansalor.app.RESOURCE_BASESTATION"
        const val RESOURCE_CAPABILITIES = "com.lansalor.app.RESOURCE_CAPABILITIES"
        const val RESOURCE_CERTIFICATE = "com.lansalor.app.RESOURCE_CERTIFICATE"
        const val RESOURCE_LIGHT = "com.lansalor.app.RESOURCE_LIGHT"
        const val RESOURCE_CHIME = "com.lansalor.app.RESOURCE_CHIME"
        const val RESOURCE_STATES = "com.lansalor.app.RESOURCE_STATES"
        const val RESOURCE_ARLO_MOBILE = "com.lansalor.app.RESOURCE_ARLO_MOBILE"
        const val RESOURCE_CONNECTED_TO_AC = "com.lansalor.app.RESOURCE_CONNECTED_TO_AC"
        const val RESOURCE_LOCAL_HOST_NAME = "com.lansalor.app.RESOURCE_LOCAL_HOST_NAME"
        const val RESOURCE_CAMERA_RECONNECTED = "com.lansalor.app.RESOURCE_CAMERA_RECONNECTED"
        const val RESOURCE_DOORBELL = "com.lansalor.app.RESOURCE_DOORBELL"

        // Starts from the base value and adds "/" plus each trimmed sub-part in order; with no
        // sub-parts the result equals the base value, and an empty sub-part still adds a trailing
        // slash.
        private fun composeValue(baseResource: DeviceResource,
                         subObjects: Array<out String>) = buildString {
            append(baseResource.value)
            subObjects.forEach {
                append("/${it.trim()}")
            }
        }
    }

    /**
     * Lets an instance go straight into string templates or logs as its wire string, including the
     * full slash path of a Composed.
     */
    override fun toString(): String {
        return value
    }

}
