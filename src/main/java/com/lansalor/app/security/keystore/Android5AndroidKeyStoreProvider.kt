/*
 * Supplies one Android key store, loaded on first access and reused afterwards.
 */
package com.lansalor.app.security.keystore

import java.security.KeyStore

class Android5AndroidKeyStoreProvider : KeyStoreProvider {

    override val keyStore: KeyStore by lazy {
        KeyStore.getInstance("AndroidKeyStore").also { it.load(null, null) }
    }
}
