/*
 * Builds a SensitiveDataStore through ManagerModule.Companion.provideSensitiveDataStore from a
 * Context and two Encrypters, one for AES and one for RSA. The Context is fetched at once. Each
 * Encrypter is passed as a Lazy, so its provider runs only when the store first calls get on that
 * Lazy.
 */
package com.lansalor.security.di.module;

import android.content.Context;

import com.lansalor.security.data.encryptor.Encrypter;
import com.lansalor.security.data.store.data.SensitiveDataStore;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_Companion_ProvideSensitiveDataStoreFactory implements Factory<SensitiveDataStore> {
  private final Provider<Context> contextProvider;

  /**
   * Both encrypter fields have the same type, so which is AES and which is RSA rests only on
   * constructor argument order; swapping the arguments swaps the ciphers.
   */
  private final Provider<Encrypter> aesEncryptorProvider;

  private final Provider<Encrypter> rsaEncryptorProvider;

  public ManagerModule_Companion_ProvideSensitiveDataStoreFactory(Provider<Context> contextProvider,
      Provider<Encrypter> aesEncryptorProvider, Provider<Encrypter> rsaEncryptorProvider) {
    this.contextProvider = contextProvider;
    this.aesEncryptorProvider = aesEncryptorProvider;
    this.rsaEncryptorProvider = rsaEncryptorProvider;
  }

  @Override
  public SensitiveDataStore get() {
    // DoubleCheck.lazy memoises, so the first get on each Lazy calls its provider once and later
    // calls reuse that Encrypter. New Lazy wrappers are made on every get, so that reuse holds
    // within one store only.
    return provideSensitiveDataStore(contextProvider.get(), DoubleCheck.lazy(aesEncryptorProvider), DoubleCheck.lazy(rsaEncryptorProvider));
  }

  public static ManagerModule_Companion_ProvideSensitiveDataStoreFactory create(
      Provider<Context> contextProvider, Provider<Encrypter> aesEncryptorProvider,
      Provider<Encrypter> rsaEncryptorProvider) {
    return new ManagerModule_Companion_ProvideSensitiveDataStoreFactory(contextProvider, aesEncryptorProvider, rsaEncryptorProvider);
  }

  public static SensitiveDataStore provideSensitiveDataStore(Context context,
      Lazy<Encrypter> aesEncryptor, Lazy<Encrypter> rsaEncryptor) {
    return Preconditions.checkNotNullFromProvides(ManagerModule.Companion.provideSensitiveDataStore(context, aesEncryptor, rsaEncryptor));
  }
}
