/*
 * Implements SensitivePreferencesManager by storing the token and installer deep link unchanged in
 * the inherited sharedPreferences. Reads return null when a key is absent, and writing null
 * removes the key.
 */
package com.lansalor.devices.utils.preferences.secured

import android.content.SharedPreferences
import androidx.core.content.edit
import com.lansalor.preferences.PreferencesManager

class CryptoPreferencesManager(
    sharedPreferences: SharedPreferences
) : PreferencesManager(sharedPreferences), SensitivePreferencesManager {
    override var token: String?
        get() = sharedPreferences.getString(TOKEN_KEY, null)
        set(value) {
            sharedPreferences.edit {
                putString(TOKEN_KEY, value)
            }
        }
    override var installerDeeplink: String?
        get() = sharedPreferences.getString(INSTALLER_DEEPLINK_DATA, null)
        set(value) {
            sharedPreferences.edit {
                putString(INSTALLER_DEEPLINK_DATA, value)
            }
        }

    companion object {
        /**
         * These key names are the same as those used by InAppEncryptionPreferencesManager.
         */
        const val TOKEN_KEY = "token"
        const val INSTALLER_DEEPLINK_DATA = "installerDeeplinkData"
    }
}
