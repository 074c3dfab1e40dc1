/*
 * Builds the flag repository once at construction, over a preferences data store using the given
 * Context and the DeviceUtils singleton, so creating the module also registers that repository's
 * listeners.
 */
package com.lansalor.app.utils.preferences.module

import android.content.Context

import com.lansalor.devices.DeviceUtils

class LocalDeviceFlagStorageModule(val context: Context) {

    val localDeviceFlagStorageRepository: DeviceFlagStorageRepository =
        createLocalDeviceStorageRepository()


    private fun createLocalDeviceStorageRepository(): DeviceFlagStorageRepository {
        return DeviceFlagStoragePreferencesRepository(createLocalDeviceStorageDataStore(), DeviceUtils.getInstance())
    }

    private fun createLocalDeviceStorageDataStore(): DeviceFlagStorageDataStore {
        return DeviceFlagStoragePreferencesDataStore(context)
    }

}
