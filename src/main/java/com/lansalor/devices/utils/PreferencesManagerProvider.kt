/*
 * Offers two preference managers, each built lazily on first access and reachable as top-level
 * values or through a Java-friendly object. Both read CoreDevicesModule.dependencies at that first
 * access.
 */
package com.lansalor.devices.utils

import com.lansalor.devices.di.CoreDevicesModule
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.devices.utils.preferences.secured.SecuredPreferencesFactory
import com.lansalor.devices.utils.preferences.secured.SensitivePreferencesManager

val preferencesManager: AppPreferencesManager by lazy {
    AppPreferencesManager(CoreDevicesModule.dependencies.context)
}

val sensitivePreferencesManager: SensitivePreferencesManager by lazy {
    with(CoreDevicesModule.dependencies) {
        SecuredPreferencesFactory.getSecuredSharedPreferences(context, provideAndroidKeyStoreProvider().provide())
    }
}

/**
 * The managers as PreferencesManagerProvider.getPreferencesManager(), the form that Java and Kotlin
 * callers use.
 */
object PreferencesManagerProvider {
    /**
     * The fully qualified names point at the top-level values rather than this object's own
     * preferencesManager property.
     */
    @JvmStatic fun getPreferencesManager() = com.lansalor.devices.utils.preferencesManager
    @JvmStatic fun getSensitivePreferencesManager() = com.lansalor.devices.utils.sensitivePreferencesManager
    /**
     * Without the rename, this property's Java getter would be getPreferencesManager and clash
     * with the function above.
     */
    @get:JvmName("preferencesManagerValue") val preferencesManager get() = getPreferencesManager()
}
