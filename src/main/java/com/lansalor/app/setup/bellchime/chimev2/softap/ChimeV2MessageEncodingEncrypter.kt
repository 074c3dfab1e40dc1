/*
 * Pairs an Encrypter with a StringEncoder so outbound text is encrypted then encoded, and inbound
 * text is decoded then decrypted, mirroring the order.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import com.lansalor.app.setup.bellchime.chimev2.softap.connection.EncodingEncrypter
import com.lansalor.devices.fingerprint.encoder.StringEncoder
import com.lansalor.security.data.encryptor.Encrypter

internal class ChimeV2MessageEncodingEncrypter(
    private val encrypter: Encrypter,
    private val encoder: StringEncoder
) : EncodingEncrypter {

    override fun encryptAndEncode(input: String): String {
        // A null result from the encrypter throws NullPointerException here instead of being
        // passed on.
        return input
            .let { encrypter.encrypt(it)!! }
            .let { encoder.encode(it) }
    }

    override fun decodeAndDecrypt(input: String): String {
        return input
            .let { encoder.decode(it) }
            .let { encrypter.decrypt(it)!! }
    }

}
