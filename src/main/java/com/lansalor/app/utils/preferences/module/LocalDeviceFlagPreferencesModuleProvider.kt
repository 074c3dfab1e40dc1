/*
 * Supplies the module that owns the local device flag repository.
 */
package com.lansalor.app.utils.preferences.module

interface LocalDeviceFlagPreferencesModuleProvider {

    fun getLocalDeviceFlagStorageModule(): LocalDeviceFlagStorageModule
}
