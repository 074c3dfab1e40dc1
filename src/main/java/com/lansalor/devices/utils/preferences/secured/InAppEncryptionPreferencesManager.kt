/*
 * Keeps the token and installer deep link in SharedPreferences only in encrypted form. A write
 * encrypts with Encrypter and turns the bytes into a string with StringEncoder. A read decodes and
 * then decrypts. A missing key reads as null without calling either helper.
 */
package com.lansalor.devices.utils.preferences.secured

import android.content.SharedPreferences
import androidx.core.content.edit
import com.lansalor.devices.fingerprint.encoder.StringEncoder
import com.lansalor.preferences.PreferencesManager
import com.lansalor.security.data.encryptor.Encrypter

class InAppEncryptionPreferencesManager(
    sharedPreferences: SharedPreferences,
    private val encrypter: Encrypter,
    private val encoder: StringEncoder
) : PreferencesManager(sharedPreferences), SensitivePreferencesManager {
    override var token: String?
        get() = sharedPreferences.getString(TOKEN_KEY, null)?.let { decrypt(it) }
        set(value) {
            sharedPreferences.edit {
                // A null value is written as null, which removes the key.
                putString(TOKEN_KEY, value?.let { encrypt(it) })
            }
        }
    override var installerDeeplink: String?
        get() = sharedPreferences.getString(INSTALLER_DEEPLINK_DATA, null)?.let { decrypt(it) }
        set(value) {
            sharedPreferences.edit {
                putString(INSTALLER_DEEPLINK_DATA, value?.let { encrypt(it) })
            }
        }

    /**
     * If encrypter.encrypt returns null, this returns null, and the setter then stores null, which
     * removes the key.
     */
    private fun encrypt(str: String): String? {
        val encryptedBytes = encrypter.encrypt(str)?.let { encrypted ->
            encoder.encode(encrypted)
        }
        return encryptedBytes
    }

    /**
     * The steps run in reverse order to encrypt: the stored string is decoded back to bytes before
     * decryption. The result is null whenever decrypt returns null.
     */
    private fun decrypt(str: String): String? {
        val decodedBytesArray = encoder.decode(str)
        return encrypter.decrypt(decodedBytesArray)
    }

    companion object {
        const val TOKEN_KEY = "token"
        const val INSTALLER_DEEPLINK_DATA = "installerDeeplinkData"
    }
}
