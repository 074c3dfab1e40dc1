/*
 * Builds the SensitivePreferencesManager that encrypts each value in the app before storing it in
 * a private SharedPreferences file. The encrypter is chosen once, when the factory is constructed.
 * API 23 and above get AES with a persisted initialization vector, and lower levels get RSA
 * through a key holder, both under the same keystore alias. Each create call wraps the same file
 * and encrypter with a new Base64 encoder.
 */
package com.lansalor.app.utils.preferences.secured.creation

import android.content.Context
import android.os.Build
import android.util.Base64

import com.lansalor.app.fingerprint.encoder.Base64StringEncoder
import com.lansalor.app.fingerprint.encrypter.AesEncrypter
import com.lansalor.app.fingerprint.encrypter.Encrypter
import com.lansalor.app.fingerprint.encrypter.RsaEncrypter
import com.lansalor.app.fingerprint.encrypter.RsaKeyHolder
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.app.utils.preferences.secured.InAppEncryptionPreferencesManager
import com.lansalor.app.utils.preferences.secured.SensitivePreferencesManager
import com.lansalor.base.creation.Factory

import java.security.KeyStore
import java.security.SecureRandom

class InAppEncryptionPreferencesManagerFactory(
    private val context: Context,
    androidKeyStore: KeyStore,
    private val fileName: String = SHARED_PREFERENCES_FILE_NAME
) : Factory<SensitivePreferencesManager> {
    private val encrypter: Encrypter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        AesEncrypter(androidKeyStore, getIV(), KEY_ALIAS)
    } else {
        RsaEncrypter(RsaKeyHolder(androidKeyStore, KEY_ALIAS))
    }

    override fun create(): SensitivePreferencesManager {
        return InAppEncryptionPreferencesManager(
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE),
            encrypter,
            Base64StringEncoder()
        )
    }

    private fun getIV(): ByteArray {
        // Reuses the Base64 IV kept by the shared preferences manager. Only when none is stored is
        // a new one generated and saved, so later factories receive the same bytes.
        return PreferencesManagerProvider.getPreferencesManager().initializationVector?.let {
            Base64.decode(it, Base64.DEFAULT)
        } ?: generateIV()
    }

    private fun generateIV(): ByteArray {
        return ByteArray(IV_BYTES_COUNT).also { byteArray ->
            val secureRandom = SecureRandom()
            secureRandom.nextBytes(byteArray)
            // The 16 random bytes encode to a 24-character Base64 string.
            PreferencesManagerProvider.getPreferencesManager().initializationVector =
                Base64.encodeToString(byteArray, Base64.DEFAULT)
        }
    }

    companion object {
        private const val SHARED_PREFERENCES_FILE_NAME = "secured_preferences"
        private const val KEY_ALIAS = "encrypterAlias"
        private const val IV_BYTES_COUNT = 16
    }
}
