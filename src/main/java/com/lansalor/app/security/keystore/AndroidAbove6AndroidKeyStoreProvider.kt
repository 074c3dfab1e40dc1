package com.lansalor.app.security.keystore

import java.security.KeyStore

/**
 * Unlike the lazy provider, two reads never return the same instance.
 */
class AndroidAbove6AndroidKeyStoreProvider : KeyStoreProvider {

    // A freshly loaded key store on every access
    override val keyStore: KeyStore
        get() = KeyStore.getInstance("AndroidKeyStore").also { it.load(null, null) }
}
