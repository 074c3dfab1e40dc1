/*
 * Callers only ever see a SensitivePreferencesManager. Each call builds a new
 * InAppEncryptionPreferencesManagerFactory from the given context and Android key store and
 * returns what its create produces.
 */
package com.lansalor.devices.utils.preferences.secured

import android.content.Context
import com.lansalor.devices.utils.preferences.secured.creation.InAppEncryptionPreferencesManagerFactory
import java.security.KeyStore

object SecuredPreferencesFactory {
    /**
     * Creates shared preferences and return them as [SensitivePreferencesManager]
     */
    fun getSecuredSharedPreferences(
        context: Context,
        androidKeyStore: KeyStore
    ): SensitivePreferencesManager {
        return InAppEncryptionPreferencesManagerFactory(context, androidKeyStore).create()
    }
}
