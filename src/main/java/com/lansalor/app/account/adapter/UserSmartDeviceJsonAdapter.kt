/*
 * Builds the JSON object that describes this smart device for push notifications.
 * createPushNotificationJson fills top-level fields from UserSmartDevice and PlatformData. It
 * nests a platform object and two notification objects, which the private helpers build. Free-text
 * values such as the device name and the app version label go through
 * UserSmartDeviceJsonGenerationAdapter to be shortened and have their slashes replaced. Location
 * support and the 24-hour setting are read from global utilities on each call, so every object
 * reflects their state at build time.
 */
package com.lansalor.app.account.adapter

import com.lansalor.app.account.UserSmartDevice
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.utils.DateTimeUtils
import org.json.JSONObject

class UserSmartDeviceJsonAdapter(
    private val smartDevice: UserSmartDevice,
    private val platform: PlatformData,
    private val applicationVersionName: String,
    private val adapter: UserSmartDeviceJsonGenerationAdapter,
) {

    fun createPushNotificationJson(): JSONObject = JSONObject().apply {
        // With org.json, putting a null value removes the key, so a null name, uuid or push token
        // leaves that key out of the result.
        put(JSON_KEY_NAME, adapter.modifyToValid(smartDevice.name))
        put(JSON_KEY_GEO_ENABLED, smartDevice.isGeoEnabled)
        put(JSON_KEY_UUID, platform.uuid)
        put(JSON_KEY_PUSH_TOKEN, smartDevice.pushToken)
        put(JSON_KEY_PLATFORM, getPlatformJson())
        put(JSON_KEY_PUSH_NOTIFICATION, getNotificationJson(smartDevice.isPushNotificationEnabled))
        // The same pushToken value is sent under both the regular and the VoIP token keys.
        put(JSON_KEY_VOIP_PUSH_TOKEN, smartDevice.pushToken)
        put(
            JSON_KEY_VOIP_NOTIFICATION,
            getNotificationJson(smartDevice.isVoipPushNotificationEnabled)
        )
    }

    private fun getPlatformJson(): JSONObject = JSONObject().apply {
        put(JSON_KEY_OS, "Android")
        put(JSON_KEY_VERSION, platform.version)
        put(JSON_KEY_MODEL, platform.model)
        // Both branches write the flag under the same key, so the stored value always equals the
        // isLocationsEnabled() result.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            put(JSON_KEY_LOCATION_SUPPORT, true)
        } else {
            put(JSON_KEY_LOCATION_SUPPORT, false)
        }
        // For a version name of "1.2.3" this gives "Arlo 1.2.3". A longer label is cut to its
        // first 32 characters.
        put(JSON_KEY_ARLO_VERSION, adapter.modifyToValid("$VALUE_APP_NAME $applicationVersionName"))
        put(JSON_KEY_IS_24_HOURS_FORMAT, DateTimeUtils.is24HourFormat())
    }

    /**
     * Shared by the push and VoIP entries, which differ only in the enable flag.
     */
    private fun getNotificationJson(isEnabled: Boolean): JSONObject = JSONObject().apply {
        put(JSON_KEY_ENABLE, isEnabled)
        // Duration is always written as 0.
        put(JSON_KEY_DURATION, 0)
    }

    companion object {
        // Common
        private const val JSON_KEY_DURATION = "duration"
        private const val JSON_KEY_ENABLE = "enable"

        // Smart Device
        private const val JSON_KEY_NAME = "name"
        private const val JSON_KEY_UUID = "uuid"
        private const val JSON_KEY_GEO_ENABLED = "geoEnabled"
        private const val JSON_KEY_PUSH_NOTIFICATION = "pushNotification"
        private const val JSON_KEY_VOIP_NOTIFICATION = "voipNotification"
        private const val JSON_KEY_PUSH_TOKEN = "pushToken"
        private const val JSON_KEY_VOIP_PUSH_TOKEN = "voipPushToken"
        private const val JSON_KEY_PLATFORM = "platform"

        // Platform
        private const val JSON_KEY_OS = "os"
        private const val JSON_KEY_VERSION = "version"
        private const val JSON_KEY_MODEL = "model"
        private const val JSON_KEY_LOCATION_SUPPORT = "locSupport"
        private const val JSON_KEY_ARLO_VERSION = "arloVersion"
        private const val JSON_KEY_IS_24_HOURS_FORMAT = "is24HoursFormat"

        // android specific
        private const val VALUE_APP_NAME = "Arlo"
    }
}
