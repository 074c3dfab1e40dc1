/*
 * Provides the platform KeyStore by reading it from the security module held by the
 * application-wide AppSingleton on every call.
 */
package com.lansalor.app.provider

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.provider.AndroidKeyStoreProvider
import java.security.KeyStore

class AndroidKeyStoreProviderImpl : AndroidKeyStoreProvider {
    override fun provide(): KeyStore {
        return AppSingleton.getInstance().moduleProvider.securityModule.androidKeyStore
    }
}
