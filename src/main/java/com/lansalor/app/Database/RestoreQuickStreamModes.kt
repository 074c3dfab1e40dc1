package com.lansalor.app.Database

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.logger.ArloLog

/**
 * Restores quick stream modes from the database.
 */
internal suspend fun DatabaseModelController.restoreQuickStreamModes(userId: String?) {
    // Without a user there is nothing to restore.
    if (userId == null) return
    
    runCatching {
        // An unknown modeString makes valueOf throw; that mode is skipped and the remaining modes continue.
        appDatabase.appDao.getQuickStreamModes(userId).forEach { quickStreamMode ->
            val deviceId = quickStreamMode.deviceId
            // Modes for cameras that are not currently loaded are skipped.
            DeviceUtils.getInstance().getCamera(deviceId)?.let { camera ->
                runCatching { DeviceCapabilities.AutoStreamOption.valueOf(quickStreamMode.modeString) }
                    .onSuccess { camera.quickStreamMode = it }
                    .onFailure { ArloLog.w(TAG, "Error restoring quick stream mode", it) }
            }
        }
    }.onFailure { 
        ArloLog.w(TAG, "Error restoring quick stream modes", it) 
    }
}
