/*
 * Builds a SensitivePreferencesManager backed by Jetpack Security's EncryptedSharedPreferences,
 * wrapped in CryptoPreferencesManager. Each create() call resolves the master key under the fixed
 * alias and reopens the named file.
 */
package com.lansalor.devices.utils.preferences.secured.creation

import android.content.Context

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.lansalor.base.creation.Factory
import com.lansalor.devices.utils.preferences.secured.CryptoPreferencesManager
import com.lansalor.devices.utils.preferences.secured.SensitivePreferencesManager

class CryptoPreferencesManagerFactory(
    private val context: Context,
    private val fileName: String = SHARED_PREFERENCES_FILE_NAME
) : Factory<SensitivePreferencesManager> {

    companion object {
        private const val KEY_ALIAS = "crypto_alias"
        private const val SHARED_PREFERENCES_FILE_NAME = "secured_preferences"
    }

    override fun create(): SensitivePreferencesManager {
        val key = MasterKey.Builder(context, KEY_ALIAS)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        // Key names use AES-256-SIV, which is deterministic, so the same plain name always maps to
        // the same stored name and lookups work. Values use AES-256-GCM.
        val preferences = EncryptedSharedPreferences.create(
            context,
            fileName,
            key,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

        return CryptoPreferencesManager(preferences)
    }
}
