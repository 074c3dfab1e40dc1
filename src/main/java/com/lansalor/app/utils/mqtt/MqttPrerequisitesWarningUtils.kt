/*
 * Shows a long toast saying why MQTT is unavailable and that SSE is used instead, but only in
 * in-house builds with MQTT enabled. The private extension turns the status into the reason text
 * placed inside that toast.
 */
package com.lansalor.app.utils.mqtt

import android.app.Activity
import android.widget.Toast

import com.lansalor.app.communication.device.messenger.impl.mqtt.MqttPrerequisitesStatus
import com.lansalor.app.communication.device.messenger.impl.mqtt.mqttPrerequisitesStatus
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.isInHouseBuild

fun showMqttPrerequisitesStatusWarningIfNeeded(activity: Activity): Boolean {
    var shouldShowWarning = false
    // Outside these two conditions the status is never read and false is returned.
    if (FeatureAvailability.isMqttEnabled && isInHouseBuild()) {
        val status = mqttPrerequisitesStatus
        if (status != MqttPrerequisitesStatus.READY) {
            shouldShowWarning = true
            Toast.makeText(
                activity,
                "MQTT not available, because ${status.createReasonMessage()}. "
                        + "Fallback to SSE. This is visible only in internal builds.",
                Toast.LENGTH_LONG
            ).show()
        }
    }
    return shouldShowWarning
}

private fun MqttPrerequisitesStatus.createReasonMessage(): String = when (this) {
    MqttPrerequisitesStatus.URL_MISSING -> "MQTT broker URL missing from BE"
    // READY is filtered out before this is reached, so its empty text never shows; the when has no
    // else, so every new status value needs its own branch.
    MqttPrerequisitesStatus.READY -> ""
}
