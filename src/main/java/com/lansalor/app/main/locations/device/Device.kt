/*
 * A device's display name, model id and gateway-or-child type.
 */
package com.lansalor.app.main.locations.device

class Device(
    val name: String,
    val type: Type,
    val modelId: String
) {
    enum class Type {
        GATEWAY,
        CHILD
    }
}
