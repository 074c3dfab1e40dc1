/*
 * Derives the symmetric key as the SHA-256 digest of the concatenated UUID, SSID, password and
 * salt strings.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import com.lansalor.app.utils.getSha256Bytes
import com.lansalor.base.creation.Factory

class ChimeV2EncryptionKeyFactory(
    private val uuidProvider: () -> String,
    private val ssidProvider: () -> String,
    private val passwordProvider: () -> String,
    private val saltProvider: () -> String
) : Factory<ByteArray> {

    override fun create(): ByteArray {
        // Providers are read on each create, and the concatenation order determines the digest.
        return uuidProvider()
            .plus(ssidProvider())
            .plus(passwordProvider())
            .plus(saltProvider())
            .getSha256Bytes()
    }

}
