/*
 * Supplies SensitiveDataRepositoryImpl instances for a Dagger graph, building each one from a
 * SensitiveDataStore taken from the wrapped provider.
 */
package com.lansalor.security.data.repository.wifi;

import com.lansalor.security.data.store.data.SensitiveDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensitiveDataRepositoryImpl_Factory implements Factory<SensitiveDataRepositoryImpl> {
  private final Provider<SensitiveDataStore> sensitiveDataStoreProvider;

  public SensitiveDataRepositoryImpl_Factory(
      Provider<SensitiveDataStore> sensitiveDataStoreProvider) {
    this.sensitiveDataStoreProvider = sensitiveDataStoreProvider;
  }

  @Override
  public SensitiveDataRepositoryImpl get() {
    // A new repository is constructed on every get(), each around whatever store the provider
    // returns at that moment; nothing is cached here.
    return newInstance(sensitiveDataStoreProvider.get());
  }

  public static SensitiveDataRepositoryImpl_Factory create(
      Provider<SensitiveDataStore> sensitiveDataStoreProvider) {
    return new SensitiveDataRepositoryImpl_Factory(sensitiveDataStoreProvider);
  }

  /**
   * Direct constructor call for callers that already hold a store.
   */
  public static SensitiveDataRepositoryImpl newInstance(SensitiveDataStore sensitiveDataStore) {
    return new SensitiveDataRepositoryImpl(sensitiveDataStore);
  }
}
