/*
 * Holds a model's permissions text beside two optional version strings.
 */
package com.lansalor.app.data.database

data class DevicePermissionsEntity(
    val modelId: String,
    val permissionsVersion: String?,
    val permissionsSchemaVersion: String?,
    val json: String
)
