/*
 * Exposes two app-wide preference managers as top-level lazy properties. Each is built from the
 * AppSingleton instance on first access and reused after that; the sensitive one uses secured
 * preferences tied to the security module's Android keystore.
 */
@file:JvmName("PreferencesManagerProvider")

package com.lansalor.app.utils.preferences

import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.preferences.secured.SecuredPreferencesFactory
import com.lansalor.app.utils.preferences.secured.SensitivePreferencesManager

/**
 * Provide @PreferencesManager only on demand.
 */
val preferencesManager : AppPreferencesManager by lazy {
    return@lazy AppPreferencesManager(AppSingleton.getInstance())
}

val sensitivePreferencesManager : SensitivePreferencesManager by lazy {
    val app = AppSingleton.getInstance()
    return@lazy SecuredPreferencesFactory.getSecuredSharedPreferences(
            app,
            app.moduleProvider.securityModule.androidKeyStore)
}
