/*
 * Supplies an Encrypter made by ManagerModule.Companion.provideRsaEncryptor from a KeyStore, which
 * is pulled through the stored provider on every get call. Unlike the AES factory, it needs no
 * IvStore.
 */
package com.lansalor.security.di.module;

import com.lansalor.security.data.encryptor.Encrypter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

import javax.inject.Provider;

public final class ManagerModule_Companion_ProvideRsaEncryptorFactory implements Factory<Encrypter> {
  private final Provider<KeyStore> keyStoreProvider;

  public ManagerModule_Companion_ProvideRsaEncryptorFactory(Provider<KeyStore> keyStoreProvider) {
    this.keyStoreProvider = keyStoreProvider;
  }

  @Override
  public Encrypter get() {
    return provideRsaEncryptor(keyStoreProvider.get());
  }

  public static ManagerModule_Companion_ProvideRsaEncryptorFactory create(
      Provider<KeyStore> keyStoreProvider) {
    return new ManagerModule_Companion_ProvideRsaEncryptorFactory(keyStoreProvider);
  }

  public static Encrypter provideRsaEncryptor(KeyStore keyStore) {
    // Throws rather than returning null when the module method yields null, so both get and direct
    // static callers receive a non-null Encrypter.
    return Preconditions.checkNotNullFromProvides(ManagerModule.Companion.provideRsaEncryptor(keyStore));
  }
}
