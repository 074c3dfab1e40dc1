/*
 * Holds a capabilities text under a key and model id, with two optional interface versions.
 */
package com.lansalor.app.data.database

data class DeviceCapabilitiesEntity(
    val key: String,
    val modelId: String,
    val interfaceVersion: String?,
    val interfaceSchemaVersion: String?,
    val capabilitiesJson: String
)
