/*
 * Supplies an RSA key pair kept in the Android keystore under a given alias, creating the pair on
 * first use. The entry is looked up once, when the holder is constructed. privateKey and publicKey
 * read from that cached entry, so RsaEncrypter gets null keys if the lookup or key generation
 * failed.
 */
package com.lansalor.security.data.encryptor.rsa

import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commondi.component.app.ApplicationComponentHolder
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

@Suppress("MagicNumber")
class RsaKeyHolder(
    androidKeyStore: KeyStore,
    private val keyAlias: String,
    val size: Int = 2048
) {
    /**
     * getEntry is called with no protection parameter. An entry of another type, or a
     * KeyStoreException such as one from an unloaded keystore, leaves keyEntry null.
     */
    private val keyEntry: KeyStore.PrivateKeyEntry? = try {
        when (val entry = androidKeyStore.run {
            if (!containsAlias(keyAlias)) {
                generateNewKey()
            }

            getEntry(keyAlias, null)
        }) {
            is KeyStore.PrivateKeyEntry -> entry
            else -> null
        }
    } catch (e: KeyStoreException) {
        ArloLog.e(TAG, "Could not obtain key pair", e)
        null
    }

    val privateKey: PrivateKey?
        get() = keyEntry?.privateKey

    /**
     * Read from the entry's certificate, which the keystore creates along with the key.
     */
    val publicKey: PublicKey?
        get() = keyEntry?.certificate?.publicKey

    /**
     * genKeyPair stores the new pair in the keystore under keyAlias as a side effect. The returned
     * pair is dropped because getEntry reads it back.
     */
    private fun generateNewKey() {
        val parameterSpec: AlgorithmParameterSpec = getKeyPairParameterSpec()

        val generator: KeyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
        generator.initialize(parameterSpec)

        generator.genKeyPair()
    }

    @Suppress("MagicNumber")
    private fun getKeyPairParameterSpec(): AlgorithmParameterSpec {
        val startCalendar = Calendar.getInstance()

        val endCalendar = Calendar.getInstance().apply {
            add(Calendar.YEAR, CERTIFICATE_TTL_YEARS)
        }

        // On API 23 and later the key is limited to encryption and decryption with ECB and PKCS#1
        // padding, which matches the RSA/ECB/PKCS1Padding transformation RsaEncrypter uses. Older
        // versions need a context and a self-signed certificate with subject, serial and validity,
        // here running from now until CERTIFICATE_TTL_YEARS later.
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
            KeyPairGeneratorSpec.Builder(ApplicationComponentHolder.get().applicationContext())
                .setAlias(keyAlias)
                .setKeySize(size)
                .setSubject(X500Principal("CN=Example, O=Android Authority"))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(startCalendar.time)
                .setEndDate(endCalendar.time)
                .build()
        }
    }

    companion object {
        private const val CERTIFICATE_TTL_YEARS = 1
    }

}
