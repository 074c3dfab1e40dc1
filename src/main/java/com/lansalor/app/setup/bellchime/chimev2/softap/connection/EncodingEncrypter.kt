/*
 * Declares a reversible string transform: encrypt-then-encode and its inverse.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.connection

interface EncodingEncrypter {
    fun encryptAndEncode(input: String): String
    fun decodeAndDecrypt(input: String): String
}
