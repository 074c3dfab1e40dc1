/*
 * Obtains the TransactionalLogDao from a TransactionalLogDatabase through the RepositoryModule
 * companion. Each get resolves the database provider first, so asking for the DAO also causes the
 * database to be obtained.
 */
package com.lansalor.transactionallog.di.module;

import com.lansalor.transactionallog.data.local.room.TransactionalLogDao;
import com.lansalor.transactionallog.data.local.room.TransactionalLogDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_Companion_ProvideTransactionalLoggingDaoFactory implements Factory<TransactionalLogDao> {
  private final Provider<TransactionalLogDatabase> databaseProvider;

  public RepositoryModule_Companion_ProvideTransactionalLoggingDaoFactory(
      Provider<TransactionalLogDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TransactionalLogDao get() {
    // The database is fetched from its provider on every get, before the DAO is extracted.
    return provideTransactionalLoggingDao(databaseProvider.get());
  }

  public static RepositoryModule_Companion_ProvideTransactionalLoggingDaoFactory create(
      Provider<TransactionalLogDatabase> databaseProvider) {
    return new RepositoryModule_Companion_ProvideTransactionalLoggingDaoFactory(databaseProvider);
  }

  public static TransactionalLogDao provideTransactionalLoggingDao(
      TransactionalLogDatabase database) {
    // A null DAO from the companion is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.Companion.provideTransactionalLoggingDao(database));
  }
}
