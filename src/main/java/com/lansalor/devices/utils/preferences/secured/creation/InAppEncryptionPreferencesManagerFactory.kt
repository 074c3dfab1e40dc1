/*
 * Builds a SensitivePreferencesManager over an ordinary private SharedPreferences file. Values
 * pass through an Encrypter and a Base64 string encoder. The Encrypter is chosen and built once,
 * when the factory is constructed, so every create() call on one factory shares it.
 */
package com.lansalor.devices.utils.preferences.secured.creation

import android.content.Context
import android.os.Build
import android.util.Base64

import com.lansalor.base.creation.Factory
import com.lansalor.devices.fingerprint.encoder.Base64StringEncoder
import com.lansalor.devices.fingerprint.encoder.StringEncoder
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.preferences.secured.InAppEncryptionPreferencesManager
import com.lansalor.devices.utils.preferences.secured.SensitivePreferencesManager
import com.lansalor.security.data.encryptor.Encrypter
import com.lansalor.security.data.encryptor.aes.AesEncrypter
import com.lansalor.security.data.encryptor.rsa.RsaEncrypter
import com.lansalor.security.data.encryptor.rsa.RsaKeyHolder

import java.security.KeyStore
import java.security.SecureRandom

class InAppEncryptionPreferencesManagerFactory(
    private val context: Context,
    androidKeyStore: KeyStore,
    private val fileName: String = SHARED_PREFERENCES_FILE_NAME
) : Factory<SensitivePreferencesManager> {

    companion object {
        private const val KEY_ALIAS = "encrypterAlias"
        private const val SHARED_PREFERENCES_FILE_NAME = "secured_preferences"
        private const val IV_BYTES_COUNT = 16
    }

    /**
     * On API 23 and above an AES encrypter gets a keystore alias and an IV. Below that, RSA keys
     * are held in the same keystore under the same alias. Because getIV() runs here, the shared
     * preferences manager must be ready before this factory is constructed.
     */
    private val encrypter: Encrypter =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AesEncrypter(
                androidKeyStore,
                getIV(),
                KEY_ALIAS
            )
        } else {
            val rsaKeyHolder = RsaKeyHolder(androidKeyStore, KEY_ALIAS)

            RsaEncrypter(rsaKeyHolder)
        }

    override fun create(): SensitivePreferencesManager {

        val sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        val stringEncoder: StringEncoder = Base64StringEncoder()

        return InAppEncryptionPreferencesManager(sharedPreferences, encrypter, stringEncoder)
    }

    /**
     * Reuses the IV stored as Base64 in the general preferences, so later factories pick up the
     * same bytes. Only when none is stored does it fall through to generateIV().
     */
    private fun getIV() =
        PreferencesManagerProvider.getPreferencesManager().initializationVector?.let {
            Base64.decode(
                it,
                Base64.DEFAULT
            )
        } ?: run {
            generateIV()
        }


    /**
     * Writes 16 secure random bytes back as Base64 before returning them. The next getIV() call
     * then finds and decodes them instead of making new ones.
     */
    private fun generateIV(): ByteArray {

        val randomBytes = ByteArray(IV_BYTES_COUNT)
        SecureRandom().nextBytes(randomBytes)

        PreferencesManagerProvider.getPreferencesManager().initializationVector =
            Base64.encodeToString(
                randomBytes,
                Base64.DEFAULT
            )

        return randomBytes
    }
}
