/*
 * Declares per-alias storage and lookup of initialization vectors as raw byte arrays.
 */
package com.lansalor.security.data.store.iv

interface IvStore {
    fun getIv(alias: String): ByteArray

    fun setIv(alias: String, iv: ByteArray)
}
