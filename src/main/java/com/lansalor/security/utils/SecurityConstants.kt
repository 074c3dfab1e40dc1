/*
 * Holds shared constants naming cipher transformations, keystore and OpenSSL providers, an RSA key
 * size, preference file names and a data key alias.
 */
package com.lansalor.security.utils

object SecurityConstants {
    const val AES_MODE = "AES/CBC/PKCS7Padding"
    const val RSA_MODE = "RSA/ECB/PKCS1Padding"
    const val ANDROID_KEY_STORE_PROVIDER = "AndroidKeyStore"
    const val ANDROID_OPEN_SSL_PROVIDER = "AndroidOpenSSL"
    const val RSA_SIZE = 2048
    const val IV_PREFS = "iv-prefs"
    const val DATA_PREFS = "data-prefs"
    const val DATA_ALIAS = "DATA_ALIAS"
}
