/*
 * Supplies the local TransactionalLoggingLocalDataStore by combining a TransactionalLogDao and a
 * TransactionalLogEventRoomAdapter through the RepositoryModule companion. Each get resolves both
 * dependency providers at once and passes them to the static helper. No module instance is
 * involved because the provider method lives on the companion object.
 */
package com.lansalor.transactionallog.di.module;

import com.lansalor.transactionallog.data.TransactionalLoggingLocalDataStore;
import com.lansalor.transactionallog.data.local.TransactionalLogEventRoomAdapter;
import com.lansalor.transactionallog.data.local.room.TransactionalLogDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_Companion_ProvideCacheStoreFactory implements Factory<TransactionalLoggingLocalDataStore> {
  private final Provider<TransactionalLogDao> daoProvider;

  private final Provider<TransactionalLogEventRoomAdapter> adapterProvider;

  public RepositoryModule_Companion_ProvideCacheStoreFactory(
      Provider<TransactionalLogDao> daoProvider,
      Provider<TransactionalLogEventRoomAdapter> adapterProvider) {
    this.daoProvider = daoProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public TransactionalLoggingLocalDataStore get() {
    // The DAO is resolved before the adapter. Both are fetched eagerly on every call, so any
    // database setup behind the DAO provider runs when the store is requested.
    return provideCacheStore(daoProvider.get(), adapterProvider.get());
  }

  public static RepositoryModule_Companion_ProvideCacheStoreFactory create(
      Provider<TransactionalLogDao> daoProvider,
      Provider<TransactionalLogEventRoomAdapter> adapterProvider) {
    return new RepositoryModule_Companion_ProvideCacheStoreFactory(daoProvider, adapterProvider);
  }

  public static TransactionalLoggingLocalDataStore provideCacheStore(TransactionalLogDao dao,
      TransactionalLogEventRoomAdapter adapter) {
    // Calls the companion statically and rejects a null store with NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.Companion.provideCacheStore(dao, adapter));
  }
}
