package com.lansalor.ble.utils

import android.util.Base64
import com.lansalor.ble.network.BLERepository
import com.lansalor.logger.ArloLog
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.interfaces.ECPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.CancellationException
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Keys for the encrypted Wi-Fi hand-over: an elliptic-curve key agreement with the device's public
 * key, and the AES key and IV derived from the agreed secret.
 */
object BleKeysGenearator {

    private val TAG = BleKeysGenearator::class.java.name

    private const val KEY_AGREEMENT_ALGORITHM = "ECDH"
    private const val HMAC_ALGORITHM = "HmacSHA256"

    /**
     * AES-256 key (32 bytes) followed by the IV (16 bytes).
     */
    private const val DERIVED_KEY_LENGTH = 48

    /**
     * Fetches the device's public key for certificateID and agrees a secret with it, using a new
     * key pair on the same curve. Returns the app's public key (to be written to the device) and
     * the shared secret, or null when the key cannot be fetched or used.
     */
    suspend fun generateSharedSecretKey(
        certificateID: String,
        serialNumber: String,
        modelId: String,
        bleRepository: BLERepository
    ): Pair<ByteArray, ByteArray>? = runCatching {
        val certModel = bleRepository.getDevicePublicKey(certificateID, serialNumber, modelId)
        val keyFactory = KeyFactory.getInstance(certModel.keyAlgo.ifEmpty { "EC" })
        val devicePublicKey = keyFactory.generatePublic(
            X509EncodedKeySpec(Base64.decode(certModel.publicKey, Base64.DEFAULT))
        ) as ECPublicKey

        val keyPairGenerator = KeyPairGenerator.getInstance("EC")
        keyPairGenerator.initialize(devicePublicKey.params)
        val appKeyPair = keyPairGenerator.generateKeyPair()

        val keyAgreement = KeyAgreement.getInstance(KEY_AGREEMENT_ALGORITHM)
        keyAgreement.init(appKeyPair.private)
        keyAgreement.doPhase(devicePublicKey, true)
        Pair(appKeyPair.public.encoded, keyAgreement.generateSecret())
    }.onFailure {
        if (it is CancellationException) throw it
        ArloLog.e(TAG, "APD BLE - shared secret generation failed", it)
    }.getOrNull()

    /**
     * HKDF with HMAC-SHA256 (RFC 5869) over the shared secret: 48 bytes, or null without a secret.
     * A null salt counts as a salt of zeros, as the RFC says.
     */
    fun deriveKeyFromSharedSecret(sharedSecret: ByteArray?, salt: ByteArray?): ByteArray? {
        sharedSecret ?: return null
        val extract = Mac.getInstance(HMAC_ALGORITHM)
        val saltBytes = salt?.takeIf { it.isNotEmpty() } ?: ByteArray(extract.macLength)
        extract.init(SecretKeySpec(saltBytes, HMAC_ALGORITHM))
        val pseudoRandomKey = extract.doFinal(sharedSecret)

        val expand = Mac.getInstance(HMAC_ALGORITHM)
        expand.init(SecretKeySpec(pseudoRandomKey, HMAC_ALGORITHM))
        val output = ByteArray(DERIVED_KEY_LENGTH)
        var block = ByteArray(0)
        var written = 0
        var counter = 1
        while (written < DERIVED_KEY_LENGTH) {
            expand.update(block)
            expand.update(counter.toByte())
            block = expand.doFinal()
            val count = minOf(block.size, DERIVED_KEY_LENGTH - written)
            System.arraycopy(block, 0, output, written, count)
            written += count
            counter++
        }
        return output
    }
}
