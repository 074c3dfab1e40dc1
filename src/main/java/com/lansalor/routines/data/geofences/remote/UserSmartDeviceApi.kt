/*
 * Declares one suspend call that renames the current user's smart device.
 */
package com.lansalor.routines.data.geofences.remote

interface UserSmartDeviceApi {
    suspend fun renameCurrentUserSmartDevice(
        deviceName: String,
    )
}
