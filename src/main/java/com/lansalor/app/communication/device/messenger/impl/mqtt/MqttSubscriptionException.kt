/*
 * MQTT subscription error whose message falls back to the cause's message when none is given.
 */
package com.lansalor.app.communication.device.messenger.impl.mqtt

import com.lansalor.devices.communication.device.api.error.DeviceMessengerException

class MqttSubscriptionException(
    message: String? = null,
    cause: Throwable? = null,
): DeviceMessengerException(message ?: cause?.message, cause)
