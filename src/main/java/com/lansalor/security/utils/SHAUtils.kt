/*
 * Hashes a string with SHA-256 and returns the digest as lowercase hexadecimal text.
 */
package com.lansalor.security.utils

import java.security.MessageDigest

fun sha256(input: String): String = MessageDigest
    .getInstance("SHA-256")
    .digest(input.toByteArray())
    .fold("", { str, it -> str + "%02x".format(it) })
