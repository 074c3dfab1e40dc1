/*
 * Names the two messenger transports. The tracking factory uses the name as its type attribute.
 */
package com.lansalor.app.communication.device.messenger

enum class Type {
    SSE, MQTT
}
