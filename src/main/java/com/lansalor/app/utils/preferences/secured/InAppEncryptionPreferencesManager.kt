/*
 * Keeps the token and installer deep link in SharedPreferences as encrypted, string-encoded
 * values. Each write encrypts the text and then encodes the bytes to a string. Each read decodes
 * the stored string and then decrypts it, and a missing key reads back as null.
 */
package com.lansalor.app.utils.preferences.secured

import android.content.SharedPreferences

import androidx.core.content.edit

import com.lansalor.app.fingerprint.encoder.StringEncoder
import com.lansalor.app.fingerprint.encrypter.Encrypter
import com.lansalor.preferences.PreferencesManager

class InAppEncryptionPreferencesManager(
    sharedPreferences: SharedPreferences,
    private val encrypter: Encrypter,
    private val encoder: StringEncoder
) : PreferencesManager(sharedPreferences),
    SensitivePreferencesManager {

    override var token: String?
        get() = sharedPreferences.getString(TOKEN_KEY, null)?.let(::decrypt)
        // A null value is written as null, which removes the stored token
        set(value) = sharedPreferences.edit { putString(TOKEN_KEY, value?.let(::encrypt)) }

    override var installerDeeplink: String?
        get() = sharedPreferences.getString(INSTALLER_DEEPLINK_DATA, null)?.let(::decrypt)
        set(value) = sharedPreferences.edit { putString(INSTALLER_DEEPLINK_DATA, value?.let(::encrypt)) }

    private fun encrypt(str: String): String? {
        return encrypter.encrypt(str)?.let { data -> encoder.encode(data) }
    }

    private fun decrypt(str: String): String? {
        // This reverses encrypt's order by decoding first, and a null from the encrypter makes the
        // property read null.
        return encrypter.decrypt(encoder.decode(str))
    }

    companion object {
        const val TOKEN_KEY = "token"
        const val INSTALLER_DEEPLINK_DATA = "installerDeeplinkData"
    }
}
