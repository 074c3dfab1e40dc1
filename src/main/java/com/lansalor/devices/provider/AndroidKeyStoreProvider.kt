/*
 * Single-method interface supplying a KeyStore, so a lambda can implement it.
 */
package com.lansalor.devices.provider

import java.security.KeyStore

fun interface AndroidKeyStoreProvider {
  fun provide(): KeyStore
}
