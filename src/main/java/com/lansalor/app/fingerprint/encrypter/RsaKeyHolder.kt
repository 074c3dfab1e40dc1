/*
 * Holds an RSA key pair kept in the Android key store under one alias. On construction it checks
 * the given key store for the alias, generates a new pair through the "AndroidKeyStore" provider
 * if it is absent, and then caches the stored private key entry. Both key properties read from
 * that cached entry, so they return null when the lookup threw a KeyStoreException or the alias
 * holds a different kind of entry. The spec used for generation depends on the API level.
 */
package com.lansalor.app.fingerprint.encrypter

import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.AlgorithmParameterSpec
import java.util.Calendar

import javax.security.auth.x500.X500Principal

class RsaKeyHolder @JvmOverloads constructor(
    androidKeyStore: KeyStore,
    private val keyAlias: String,
    val size: Int = 2048
) {
    private val keyEntry: KeyStore.PrivateKeyEntry?

    val privateKey: PrivateKey?
        get() {
            return keyEntry?.privateKey
        }

    val publicKey: PublicKey?
        get() {

            // The public key comes from the certificate stored alongside the private key in the
            // entry.
            return keyEntry?.certificate?.publicKey
        }

    init {
        keyEntry = try {
            androidKeyStore.run {
                if (!containsAlias(keyAlias)) {
                    // The provider stores the new pair under keyAlias, which is why the getEntry
                    // call below can find it right after generation.
                    generateNewKey()
                }
                val androidKeystorePrivateKey = getEntry(keyAlias, null)
                if (androidKeystorePrivateKey is KeyStore.PrivateKeyEntry) androidKeystorePrivateKey else null
            }
        } catch (e: KeyStoreException) {
            ArloLog.e(TAG, "Could not obtain key pair", e)
            // Only KeyStoreException is caught, and it leaves both keys null; exceptions thrown
            // while generating the key propagate out of the constructor.
            null
        }
    }

    /**
     * Generating new key pair and store in to android key store. Later will be accessible via alias.
     */
    private fun generateNewKey() {
        val keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
        keyPairGenerator.run {
            initialize(getKeyPairParameterSpec())
            genKeyPair()
        }
    }

    /**
     * Parameter for creating RSA keys.
     */
    private fun getKeyPairParameterSpec(): AlgorithmParameterSpec {
        val startDate = Calendar.getInstance()
        // The validity window runs from now until CERTIFICATE_TTL_YEARS (one) year later, and only
        // the pre-API-23 spec uses it.
        val endDate = Calendar.getInstance().apply { add(Calendar.YEAR, CERTIFICATE_TTL_YEARS) }

        // API 23 and above use KeyGenParameterSpec with ECB and PKCS1 padding; older versions need
        // an application context and an explicit self-signed certificate subject, serial and
        // dates.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setKeySize(size)
                .build()
        } else {
            KeyPairGeneratorSpec.Builder(AppSingleton.getInstance().applicationContext)
                .setAlias(keyAlias)
                .setKeySize(size)
                .setSubject(X500Principal("CN=Arlo, O=Android Authority"))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(startDate.time)
                .setEndDate(endDate.time)
                .build()
        }
    }

    companion object {
        private const val CERTIFICATE_TTL_YEARS = 1
    }
}
