/*
 * Wires a pins repository that pairs a cache store with a remote store, choosing at construction,
 * through useBackendApi, between a back-end store and a store that works through each hub's
 * firmware API. Both remote stores share one keystore-held RSA key pair: its public half goes to
 * them Base64-encoded, and an RsaEncrypter is built over the same holder. Each store also gets a
 * lambda that builds a OneWayRsaEncrypter from a given hub's own public key.
 */
package com.lansalor.app.devices.security.pin

import com.lansalor.app.devices.security.pin.impl.CacheSecurityPinsDataStore
import com.lansalor.app.devices.security.pin.impl.FirmwareSecurityPinsAdapter
import com.lansalor.app.devices.security.pin.impl.RemoteSecurityPinsBackEndDataStore
import com.lansalor.app.devices.security.pin.impl.RemoteSecurityPinsDataStore
import com.lansalor.app.devices.security.pin.impl.SecurityPinsRemoteDataStore
import com.lansalor.app.devices.security.pin.impl.SecurityPinsRepositoryImpl
import com.lansalor.devices.fingerprint.encoder.Base64StringEncoder
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.security.data.encryptor.rsa.OneWayRsaEncrypter
import com.lansalor.security.data.encryptor.rsa.RsaEncrypter
import com.lansalor.security.data.encryptor.rsa.RsaKeyHolder
import java.security.KeyStore

/**
 * Module which contains dependencies to manage security pins.
 */
class SecurityPinsModule(
    private val keyStore: KeyStore,
    private val useBackendApi: Boolean = true
) {

    /**
     * Initialised eagerly, so the keystore access and public key check in createRemoteDataStore
     * run when the module is constructed, and a failure there makes the constructor throw.
     */
    val securityPinsRepository: SecurityPinsRepository = SecurityPinsRepositoryImpl(
        CacheSecurityPinsDataStore(),
        createRemoteDataStore()
    )

    private fun createRemoteDataStore(): SecurityPinsRemoteDataStore {
        val stringEncoder = Base64StringEncoder()
        val rsaKeyHolder = RsaKeyHolder(
            keyStore,
            SECURITY_PINS_EXCHANGE_KEY_ALIAS,
            SECURITY_PINS_EXCHANGE_KEY_SIZE
        )
        val rsaEncrypter = RsaEncrypter(rsaKeyHolder)
        // requireNotNull throws IllegalArgumentException if the holder gives no public key or no
        // encoding, so the module cannot be built without a key to send.
        val publicKey = requireNotNull(rsaKeyHolder.publicKey?.encoded)

        val base64PublicKey = stringEncoder.encode(arrayOf(publicKey))

        // Both branches build the hub encrypter the same way: decode the hub's public key into
        // byte-array chunks, join them into one array and wrap it; a hub without a public key
        // throws with the message shown.
        if (useBackendApi) {
            return RemoteSecurityPinsBackEndDataStore(
                { hub ->
                    OneWayRsaEncrypter(
                        stringEncoder.decode(requireNotNull(hub.publicKey) { "Public key required" })
                            .flatMap { it.asSequence() }
                            .toByteArray()
                    )
                },
                base64PublicKey,
                stringEncoder,
                rsaEncrypter,
                FirmwareSecurityPinsAdapter()
            )
        } else {
            // This store additionally takes a lambda that resolves the firmware API for a given
            // hub through DeviceFirmwareApiUtils.
            return RemoteSecurityPinsDataStore(
                {
                    DeviceFirmwareApiUtils.getFirmwareApi(it)
                },
                { hub ->
                    OneWayRsaEncrypter(
                        stringEncoder.decode(requireNotNull(hub.getPublicKey()) { "Public key required" })
                            .flatMap { it.asSequence() }
                            .toByteArray()
                    )
                },
                base64PublicKey,
                stringEncoder,
                rsaEncrypter,
                FirmwareSecurityPinsAdapter()
            )
        }
    }

    /**
     * The alias and size are passed to RsaKeyHolder to locate the exchange key pair in the
     * keystore.
     */
    private companion object {
        const val LIFECYCLE_LISTENER_ID = "SecurityPinsModule"
        const val SECURITY_PINS_EXCHANGE_KEY_ALIAS =
            "SECURITY_PINS_EXCHANGE_CERTIFICATE_ALIAS"
        /**
         * Size in bits of the exchange key pair generated in the keystore under the alias above. A
         * pair already kept there is reused whatever its size; this module only decrypts with it.
         */
        const val SECURITY_PINS_EXCHANGE_KEY_SIZE = 2048
    }
}
