/*
 * Records a user's quick-stream mode for a device, storing the enum constant's name so the stored
 * value doesn't depend on the order of the constants.
 */
package com.lansalor.app.Database

import com.lansalor.app.data.database.AppDatabase
import com.lansalor.app.data.database.QuickStreamModeEntity
import com.lansalor.devices.capabilities.DeviceCapabilities

suspend fun AppDatabase.saveQuickStreamModeAsync(deviceId: String, userId: String, mode: DeviceCapabilities.AutoStreamOption) {
    appDao.insertQuickStreamMode(QuickStreamModeEntity(deviceId, userId, mode.name))
}
