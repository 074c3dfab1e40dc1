/*
 * Provides the TransactionalLogDatabase from an application Context and a
 * TransactionalLogDatabasePrePopulation via the RepositoryModule companion. Each get fetches both
 * inputs from their providers and hands them to the static helper. The helper's only added step is
 * the null check. The DAO factory later reads this database through its own provider.
 */
package com.lansalor.transactionallog.di.module;

import android.content.Context;

import com.lansalor.transactionallog.data.local.room.TransactionalLogDatabase;
import com.lansalor.transactionallog.data.local.room.TransactionalLogDatabasePrePopulation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_Companion_ProvideDatabaseFactory implements Factory<TransactionalLogDatabase> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<TransactionalLogDatabasePrePopulation> prePopulationProvider;

  public RepositoryModule_Companion_ProvideDatabaseFactory(
      Provider<Context> applicationContextProvider,
      Provider<TransactionalLogDatabasePrePopulation> prePopulationProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.prePopulationProvider = prePopulationProvider;
  }

  @Override
  public TransactionalLogDatabase get() {
    // Both inputs are fetched on every call, context first, so each get builds the database afresh
    // unless the providers given to create are scoped.
    return provideDatabase(applicationContextProvider.get(), prePopulationProvider.get());
  }

  public static RepositoryModule_Companion_ProvideDatabaseFactory create(
      Provider<Context> applicationContextProvider,
      Provider<TransactionalLogDatabasePrePopulation> prePopulationProvider) {
    return new RepositoryModule_Companion_ProvideDatabaseFactory(applicationContextProvider, prePopulationProvider);
  }

  public static TransactionalLogDatabase provideDatabase(Context applicationContext,
      TransactionalLogDatabasePrePopulation prePopulation) {
    // Goes through RepositoryModule.Companion statically; a null database from the companion
    // becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.Companion.provideDatabase(applicationContext, prePopulation));
  }
}
