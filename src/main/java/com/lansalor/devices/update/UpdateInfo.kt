package com.lansalor.devices.update

import org.json.JSONException
import org.json.JSONObject

/**
 * A firmware update the backend offers for a device, read from its "updateAvailable" object. A
 * missing version makes the constructor throw; the other fields have defaults.
 */
class UpdateInfo @Throws(JSONException::class) constructor(json: JSONObject) {

    val version: String? = json.getString("version")

    /** Release date, in seconds since the epoch. */
    val date: Long = json.optLong("date")

    val description: String? = if (json.isNull("description")) null else json.optString("description")

    val isUrgent: Boolean = json.optBoolean("urgent")

    /** The firmware component the update is for, on devices that report several; else null. */
    val component: ComponentFirmware? = ComponentFirmware.forJsonKey(json.optString("component"))
}
