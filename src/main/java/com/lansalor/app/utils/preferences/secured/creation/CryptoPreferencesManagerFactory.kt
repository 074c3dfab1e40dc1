/*
 * Builds a SensitivePreferencesManager backed by Jetpack EncryptedSharedPreferences. create gets
 * or makes an AES-256-GCM master key under a fixed alias. It then opens the named file with key
 * names encrypted by AES-256-SIV and values by AES-256-GCM, and wraps the file in
 * CryptoPreferencesManager.
 */
package com.lansalor.app.utils.preferences.secured.creation

import android.content.Context

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.lansalor.app.utils.preferences.secured.CryptoPreferencesManager
import com.lansalor.app.utils.preferences.secured.SensitivePreferencesManager
import com.lansalor.base.creation.Factory

class CryptoPreferencesManagerFactory(
    private val context: Context,
    private val fileName: String = SHARED_PREFERENCES_FILE_NAME
) : Factory<SensitivePreferencesManager> {
    override fun create(): SensitivePreferencesManager {
        val key = MasterKey.Builder(context, KEY_ALIAS).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()

        val preferences = EncryptedSharedPreferences.create(
            context,
            fileName,
            key,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        return CryptoPreferencesManager(preferences)
    }

    companion object {
        private const val SHARED_PREFERENCES_FILE_NAME = "secured_preferences"
        private const val KEY_ALIAS = "crypto_alias"
    }
}
