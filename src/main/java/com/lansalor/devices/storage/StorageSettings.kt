/*
 * Recording and overwrite flags, plus a primary storage device that may be null.
 */
package com.lansalor.devices.storage

data class StorageSettings(
    val isRecordingEnabled: Boolean,
    val isHighQualityRecordEnabled: Boolean,
    val isOverwriteAutomaticallyEnabled: Boolean,
    val primaryStorageDevice: StorageInfo?
)
