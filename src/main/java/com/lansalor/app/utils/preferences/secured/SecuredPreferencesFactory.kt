/*
 * Single entry point for sensitive preferences: each call builds a new
 * InAppEncryptionPreferencesManagerFactory with the given keystore.
 */
package com.lansalor.app.utils.preferences.secured

import android.content.Context

import com.lansalor.app.utils.preferences.secured.creation.InAppEncryptionPreferencesManagerFactory

import java.security.KeyStore

object SecuredPreferencesFactory {
    fun getSecuredSharedPreferences(context: Context, androidKeyStore: KeyStore): SensitivePreferencesManager {
        return InAppEncryptionPreferencesManagerFactory(context, androidKeyStore).create()
    }
}
