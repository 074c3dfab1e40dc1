/*
 * Returns the Android keystore from one of two providers, chosen by API level. Both providers are
 * created together with the module. The getter picks between them again on every access.
 */
package com.lansalor.app.security

import android.os.Build
import com.lansalor.app.security.keystore.Android5AndroidKeyStoreProvider
import com.lansalor.app.security.keystore.AndroidAbove6AndroidKeyStoreProvider
import com.lansalor.app.utils.module.Module
import java.security.KeyStore

class SecurityModule : Module {

    private val android5Provider = Android5AndroidKeyStoreProvider()
    private val androidAbove6Provider = AndroidAbove6AndroidKeyStoreProvider()

    val androidKeyStore
    get():KeyStore {
        // API 23 (M) and above use the newer provider; any older device falls back to the Android
        // 5 one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            androidAbove6Provider.keyStore
        } else {
            android5Provider.keyStore
        }
    }

}
