/*
 * Holds a device public key with its algorithm and version strings.
 */
package com.lansalor.ble.model

data class CertModel(
    val publicKey: String,
    val keyAlgo: String,
    val keyVersion: String,
)
