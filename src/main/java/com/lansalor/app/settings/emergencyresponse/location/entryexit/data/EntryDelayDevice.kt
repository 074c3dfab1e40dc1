/*
 * Per-device row data; delaySecs and enabled are vars, so they can change in place.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.data

data class EntryDelayDevice(
    val deviceId: String,
    val modelId: String,
    val deviceName: String,
    var delaySecs: Int,
    var enabled: Boolean
)
