/*
 * Holds a storage device's total and free space, both counted in bytes.
 */
package com.lansalor.app.settings.device.basestation.storage.status.memory

data class StorageFreeMemoryState(
    val totalSpaceBytes: Long,
    val freeSpaceBytes: Long
)
