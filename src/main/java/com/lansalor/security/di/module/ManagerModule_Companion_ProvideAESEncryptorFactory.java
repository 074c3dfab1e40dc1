/*
 * Supplies an Encrypter built by ManagerModule.Companion.provideAESEncryptor for Dagger, taking a
 * KeyStore and an IvStore from the two stored providers on each get call. The static
 * provideAESEncryptor also serves callers that already hold both values and do not need the
 * providers.
 */
package com.lansalor.security.di.module;

import com.lansalor.security.data.encryptor.Encrypter;
import com.lansalor.security.data.store.iv.IvStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

import javax.inject.Provider;

public final class ManagerModule_Companion_ProvideAESEncryptorFactory implements Factory<Encrypter> {
  private final Provider<KeyStore> keyStoreProvider;

  private final Provider<IvStore> ivStoreProvider;

  public ManagerModule_Companion_ProvideAESEncryptorFactory(Provider<KeyStore> keyStoreProvider,
      Provider<IvStore> ivStoreProvider) {
    this.keyStoreProvider = keyStoreProvider;
    this.ivStoreProvider = ivStoreProvider;
  }

  @Override
  public Encrypter get() {
    // Nothing is cached here: every call pulls both dependencies again and has the module build a
    // new Encrypter from them.
    return provideAESEncryptor(keyStoreProvider.get(), ivStoreProvider.get());
  }

  public static ManagerModule_Companion_ProvideAESEncryptorFactory create(
      Provider<KeyStore> keyStoreProvider, Provider<IvStore> ivStoreProvider) {
    return new ManagerModule_Companion_ProvideAESEncryptorFactory(keyStoreProvider, ivStoreProvider);
  }

  public static Encrypter provideAESEncryptor(KeyStore keyStore, IvStore ivStore) {
    // A null from the module method raises an exception instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(ManagerModule.Companion.provideAESEncryptor(keyStore, ivStore));
  }
}
