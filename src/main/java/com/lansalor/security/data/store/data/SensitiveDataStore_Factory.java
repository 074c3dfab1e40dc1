/*
 * Creates SensitiveDataStore objects for a Dagger graph from an Android Context and an Encrypter,
 * each pulled from its own provider.
 */
package com.lansalor.security.data.store.data;

import android.content.Context;

import com.lansalor.security.data.encryptor.Encrypter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensitiveDataStore_Factory implements Factory<SensitiveDataStore> {
  private final Provider<Context> contextProvider;

  private final Provider<Encrypter> encryptorProvider;

  public SensitiveDataStore_Factory(Provider<Context> contextProvider,
      Provider<Encrypter> encryptorProvider) {
    this.contextProvider = contextProvider;
    this.encryptorProvider = encryptorProvider;
  }

  @Override
  public SensitiveDataStore get() {
    // The context is fetched before the encrypter on every get(), and a fresh store is built each
    // time, so any caching of either argument belongs to the providers passed to create.
    return newInstance(contextProvider.get(), encryptorProvider.get());
  }

  public static SensitiveDataStore_Factory create(Provider<Context> contextProvider,
      Provider<Encrypter> encryptorProvider) {
    return new SensitiveDataStore_Factory(contextProvider, encryptorProvider);
  }

  public static SensitiveDataStore newInstance(Context context, Encrypter encryptor) {
    return new SensitiveDataStore(context, encryptor);
  }
}
