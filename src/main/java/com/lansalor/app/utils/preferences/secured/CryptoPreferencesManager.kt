/*
 * Stores the token and installer deep link as plain strings under fixed keys; any encryption comes
 * from the SharedPreferences passed in, such as the EncryptedSharedPreferences built by
 * CryptoPreferencesManagerFactory.
 */
package com.lansalor.app.utils.preferences.secured

import android.content.SharedPreferences

import androidx.core.content.edit

import com.lansalor.preferences.PreferencesManager

class CryptoPreferencesManager(sharedPreferences: SharedPreferences) : PreferencesManager(sharedPreferences),
    SensitivePreferencesManager {
    override var token: String?
        get() = sharedPreferences.getString(TOKEN_KEY, null)
        set(value) = sharedPreferences.edit { putString(TOKEN_KEY, value) }

    override var installerDeeplink: String?
        get() = sharedPreferences.getString(INSTALLER_DEEPLINK_DATA, null)
        set(value) = sharedPreferences.edit { putString(INSTALLER_DEEPLINK_DATA, value) }

    companion object {
        /**
         * These key strings match InAppEncryptionPreferencesManager's, so both classes address the
         * same entries within one file.
         */
        const val TOKEN_KEY = "token"
        const val INSTALLER_DEEPLINK_DATA = "installerDeeplinkData"
    }
}
