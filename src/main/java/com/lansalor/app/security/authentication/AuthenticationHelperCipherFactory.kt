/*
 * Builds an AES/CBC/PKCS7 Cipher for encryption, backed by a key in the Android keystore. create
 * first generates a key under a fixed alias and marks it as needing user authentication. It then
 * reads that key back from the supplied keystore and initialises the cipher with it. Failures are
 * logged and rethrown wrapped in Authenticator.AuthenticationEncryptionException.
 */
package com.lansalor.app.security.authentication

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.lansalor.base.creation.Factory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

class AuthenticationHelperCipherFactory(private val androidKeyStore: KeyStore) : Factory<Cipher> {

    /**
     * Fixed alias, so every create call generates the key again under the same name.
     */
    private val KEYSTORE_ALIAS = "338d9df908gf79g8"
    /**
     * Assigned only inside create.
     */
    private lateinit var keyGenerator: KeyGenerator

    override fun create(): Cipher {
        try {

            // Using the "AndroidKeyStore" provider keeps the key inside the keystore. That is why
            // it is read back by alias below rather than used from generateKey's return value.
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            // The key is allowed to encrypt and decrypt with CBC and PKCS7. With user
            // authentication required, the keystore will not use it until the user has
            // authenticated.
            keyGenerator.init(
                KeyGenParameterSpec.Builder(
                    KEYSTORE_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)

                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build())

            keyGenerator.generateKey()

        } catch (e: Exception) {
            ArloLog.e(TAG, e.message, e)
            throw Authenticator.AuthenticationEncryptionException("AuthenticationHelper: " + e.message, e)
        }

        var cipher: Cipher

        try {
            // The transformation must match the block mode and padding set in the key spec above,
            // or init below would reject the key.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7)
        } catch (e: NoSuchAlgorithmException) {
            throw Authenticator.AuthenticationEncryptionException("AuthenticationHelper: Failed to get Cipher: NoSuchAlgorithmException", e)
        } catch (e: NoSuchPaddingException) {
            throw Authenticator.AuthenticationEncryptionException("AuthenticationHelper: Failed to get Cipher: NoSuchPaddingException", e)
        }

        try {
            // Reads back the key generated above, passing a null password. If the entry is
            // missing, the cast throws, and the catch wraps that error.
            val key = this.androidKeyStore.getKey(KEYSTORE_ALIAS, null)
            // No IV is passed, so the cipher generates one itself. It is available from cipher.iv
            // after init.
            cipher.init(Cipher.ENCRYPT_MODE, key as SecretKey)

        } catch (e: Exception) {
            ArloLog.e(TAG, e.message, e)
            throw Authenticator.AuthenticationEncryptionException("AuthenticationHelper: Failed to get Cipher: NoSuchAlgorithmException",
                    e)
        }

        return cipher

    }
}
