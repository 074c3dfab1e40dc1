package com.lansalor.app.communication.device.messenger.impl.mqtt

import com.lansalor.app.utils.VuezoneModel

/**
 * Whether what MQTT needs is in place; the backend sends the broker URL with the session.
 */
enum class MqttPrerequisitesStatus {
    READY,
    URL_MISSING
}

val mqttPrerequisitesStatus: MqttPrerequisitesStatus
    get() = if (VuezoneModel.getMqttServerUrl().isNullOrEmpty()) {
        MqttPrerequisitesStatus.URL_MISSING
    } else {
        MqttPrerequisitesStatus.READY
    }

fun isMqttPrerequisitesReady(): Boolean = mqttPrerequisitesStatus == MqttPrerequisitesStatus.READY
