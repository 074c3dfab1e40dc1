/*
 * Provides the storage and encryption bindings: an Android keystore, an IV store, RSA and AES
 * encrypters built on one shared alias, and a SensitiveDataStore that picks one encrypter by API
 * level. Both encrypters reach the store wrapped in Lazy, so only the chosen one is ever built,
 * which keeps the AES path and its IV lookup from running on old devices.
 */
package com.lansalor.security.di.module

import android.content.Context
import android.os.Build
import com.lansalor.security.data.encryptor.Encrypter
import com.lansalor.security.data.encryptor.aes.AesEncrypter
import com.lansalor.security.data.encryptor.rsa.RsaEncrypter
import com.lansalor.security.data.encryptor.rsa.RsaKeyHolder
import com.lansalor.security.data.store.data.SensitiveDataStore
import com.lansalor.security.data.store.iv.IvStore
import com.lansalor.security.data.store.iv.IvStoreImpl
import com.lansalor.security.di.quilifier.AESEncryptorQualifier
import com.lansalor.security.di.quilifier.RSAEncryptorQualifier
import dagger.Binds
import dagger.Lazy
import dagger.Module
import dagger.Provides
import java.security.KeyStore

@Module
internal interface ManagerModule {

    @Binds
    fun bindIvStore(impl: IvStoreImpl): IvStore

    companion object {
        /**
         * Both encrypters and the IV lookup use this one alias.
         */
        private const val ALIAS = "DATA_ALIAS"

        @Provides
        fun provideKeyStore(): KeyStore {
            return KeyStore.getInstance("AndroidKeyStore").apply {
                // The AndroidKeyStore must be loaded before it can be read, and with no scope a
                // new keystore object is made for each injection.
                load(null, null)
            }
        }

        @Provides
        fun provideSensitiveDataStore(
            context: Context,
            @AESEncryptorQualifier aesEncryptor: Lazy<Encrypter>,
            @RSAEncryptorQualifier rsaEncryptor: Lazy<Encrypter>
        ): SensitiveDataStore {
            // Devices below API 23 use the RSA encrypter, newer ones the AES encrypter
            val encrypter = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                rsaEncryptor
            } else {
                aesEncryptor
            }.get()
            return SensitiveDataStore(context, encrypter)
        }

        @Provides
        @RSAEncryptorQualifier
        fun provideRsaEncryptor(keyStore: KeyStore): Encrypter {
            val keyHolder = RsaKeyHolder(keyStore, ALIAS, 2048)
            return RsaEncrypter(keyHolder)
        }

        /**
         * The IV is read from the store once, when this encrypter is built, not at each
         * encryption.
         */
        @Provides
        @AESEncryptorQualifier
        fun provideAESEncryptor(keyStore: KeyStore, ivStore: IvStore): Encrypter =
            AesEncrypter(
                keyStore,
                ivStore.getIv(ALIAS),
                ALIAS
            )
    }
}
