/*
 * Reports whether the database holds a capabilities row for one model, interface version and
 * schema version.
 */
package com.lansalor.app.Database

import com.lansalor.devices.capabilities.DeviceCapabilities

/**
 * Checks if capabilities exist for a given model combination.
 */
internal suspend fun DatabaseModelController.hasCapabilities(
    modelId: String,
    interfaceVersion: String,
    interfaceSchemaVersion: String
): Boolean {
    val key = DeviceCapabilities.getDeviceCapabilitiesKey(modelId, interfaceVersion, interfaceSchemaVersion)
    // Only the row's presence is checked; its JSON is never parsed.
    return appDatabase.appDao.getDeviceCapabilities(key) != null
}
