/*
 * Two gateway kinds: smart hub and base station.
 */
package com.lansalor.app.settings.device.basestation.storage.type

enum class StorageGatewayType {
    SMARTHUB,
    BASESTATION
}
