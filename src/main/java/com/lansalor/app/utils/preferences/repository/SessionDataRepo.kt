/*
 * Exposes the session token and installer deeplink as process-wide properties backed by a
 * PreferencesSessionDataStore. Each starts from the store's value, read once when the object
 * initializes; assignments update memory and are written through to the store, while reads never
 * go back to storage.
 */
package com.lansalor.app.utils.preferences.repository

import com.lansalor.app.utils.preferences.repository.datasources.installerdeeplink.PreferencesSessionDataStore
import com.lansalor.app.utils.preferences.repository.datasources.installerdeeplink.SessionDataStore
import com.lansalor.devices.utils.PreferencesManagerProvider
import kotlin.properties.Delegates

object SessionDataRepo {
    /**
     * Declared before the delegated properties, since object properties initialize in order and
     * their starting values read this store.
     */
    private val preferencesStore: SessionDataStore =
        PreferencesSessionDataStore(
            PreferencesManagerProvider.getSensitivePreferencesManager(),
            PreferencesManagerProvider.getPreferencesManager()
        )

    @JvmStatic
    var token: String? by Delegates.observable(
        preferencesStore.token
    ) { _, _, newValue -> preferencesStore.token = newValue }


    @JvmStatic
    var installerDeeplink: String? by Delegates.observable(
        preferencesStore.installerDeepLink
    ) { _, _, newValue -> preferencesStore.installerDeepLink = newValue }
}
