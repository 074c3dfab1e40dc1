/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the 32-byte digest.
 */
package com.lansalor.app.utils

import java.security.MessageDigest

fun String.getSha256Bytes(): ByteArray {
    val digest = MessageDigest.getInstance("SHA-256")
    digest.reset()
    return digest.digest(this.toByteArray(Charsets.UTF_8))
}
