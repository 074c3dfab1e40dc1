/*
 * Names the resources a device request can target, each as a string value. Fixed singletons cover
 * plain path names and namespaced constants. Composed joins a base value with extra path segments,
 * and Unknown wraps any raw string. toString returns the value, so an instance can be placed
 * straight into a path or message string.
 */
package com.lansalor.app.communication.device.api

sealed class DeviceResource(val value: String) {
    // Basic device resources
    object Basestation : DeviceResource("basestation")
    object Cameras : DeviceResource("cameras")
    object Schedule : DeviceResource("schedule")
    object Subscriptions : DeviceResource("subscriptions")
    object Wifi : DeviceResource("wifi")
    object Storage : DeviceResource("storage")
    object Siren : DeviceResource("siren")
    object Lte : DeviceResource("lte")
    object AudioPlayback : DeviceResource("audioPlayback")
    object Lights : DeviceResource("lights")
    object Devices : DeviceResource("devices")
    /**
     * The value "states" differs from the namespaced value of States below, so the two never match
     * by value.
     */
    object DeviceStates : DeviceResource("states")
    object Doorbells : DeviceResource("doorbells")
    object Chimes : DeviceResource("chimes")
    object ActiveAutomations : DeviceResource("activeAutomations")
    object NewDevices : DeviceResource("newDevices")
    object Ratls : DeviceResource("ratls")
    object Sensors : DeviceResource("sensors")
    object Pins : DeviceResource("pins")
    object Keypad : DeviceResource("keypad")
    object NfcKeys : DeviceResource("nfcKeys")
    object Automation : DeviceResource("automation")
    object Modes : DeviceResource("modes")
    object Rules : DeviceResource("rules")

    // Composite resources
    class Composed(val baseResource: DeviceResource, vararg val subObjects: String) :
        DeviceResource(
            buildString {
                /**
                 * The base value is used untrimmed, and each sub-object is trimmed and then
                 * prefixed with a slash. For example, Composed(Basestation, "modes", " rules ")
                 * gives "basestation/modes/rules", and passing no sub-objects gives just
                 * "basestation".
                 */
                append(baseResource.value)
                /**
                 * A Composed can itself be the base, because only its joined value is read.
                 */
                for (subObject in subObjects) {
                    append("/" + subObject.trim())
                }
            }
        )

    /**
     * The string is kept as given, with no check against the known values. This is not a data
     * class and equals is not overridden, so two Unknown or Composed instances with the same value
     * are not equal.
     */
    class Unknown(resource: String) : DeviceResource(resource)

    /**
     * These objects use namespaced "com.lansalor.app.RESOURCE_*" strings, not plain path names, so
     * their values never collide with the path resources above.
     */
    object ArloMobile : DeviceResource(RESOURCE_ARLO_MOBILE)
    object ConnectedToAc : DeviceResource(RESOURCE_CONNECTED_TO_AC)
    object CameraReconnected : DeviceResource(RESOURCE_CAMERA_RECONNECTED)
    object Chime : DeviceResource(RESOURCE_CHIME)
    object Doorbell : DeviceResource(RESOURCE_DOORBELL)
    object Light : DeviceResource(RESOURCE_LIGHT)
    object Certificate : DeviceResource(RESOURCE_CERTIFICATE)
    object LocalHostName : DeviceResource(RESOURCE_LOCAL_HOST_NAME)
    object AlwaysListening : DeviceResource(RESOURCE_ALWAYS_LISTENING)
    object Capabilities : DeviceResource(RESOURCE_CAPABILITIES)
    object States : DeviceResource(RESOURCE_STATES)

    /**
     * For example, string interpolation of Composed(Cameras, "x") gives "cameras/x", and for
     * ArloMobile it gives the full namespaced constant.
     */
    override fun toString(): String = value

    /**
     * These are const values that share the "com.lansalor.app.RESOURCE_" prefix, so they can also
     * be used as compile-time constants outside this class.
     */
    companion object {
        const val RESOURCE_ARLO_MOBILE = "com.lansalor.app.RESOURCE_ARLO_MOBILE"
        const val RESOURCE_BASE_STATION = "com.lansalor.app.RESOURCE_BASESTATION"
        const val RESOURCE_CONNECTED_TO_AC = "com.lansalor.app.RESOURCE_CONNECTED_TO_AC"
        const val RESOURCE_CHIME = "com.lansalor.app.RESOURCE_CHIME"
        const val RESOURCE_LIGHT = "com.lansalor.app.RESOURCE_LIGHT"
        const val RESOURCE_DOORBELL = "com.lansalor.app.RESOURCE_DOORBELL"
        const val RESOURCE_CERTIFICATE = "com.lansalor.app.RESOURCE_CERTIFICATE"
        const val RESOURCE_LOCAL_HOST_NAME = "com.lansalor.app.RESOURCE_LOCAL_HOST_NAME"
        const val RESOURCE_ALWAYS_LISTENING = "com.lansalor.app.RESOURCE_ALWAYS_LISTENING"
        const val RESOURCE_CAPABILITIES = "com.lansalor.app.RESOURCE_CAPABILITIES"
        const val RESOURCE_STATES = "com.lansalor.app.RESOURCE_STATES"
        const val RESOURCE_CAMERA_RECONNECTED = "com.lansalor.app.RESOURCE_CAMERA_RECONNECTED"
    }
}
