/*
 * Lets callers obtain a loaded key store without knowing how it is cached.
 */
package com.lansalor.app.security.keystore

import java.security.KeyStore

interface KeyStoreProvider {
    val keyStore: KeyStore

}
