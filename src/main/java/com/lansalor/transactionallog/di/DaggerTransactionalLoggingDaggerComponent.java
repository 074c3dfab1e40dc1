/*
 * Builds the transaction-log object graph from the app's dependencies and hands out the three log
 * interactors. Each interactor receives a lazy repository. The first get() on it builds a
 * repository impl from a fresh local store over the component's shared database and a fresh remote
 * store over the network configuration. The database is created on first use from the application
 * context and a pre-population object given a content-values mapper and a Realm provider, and it
 * is then kept for the component's lifetime.
 */
package com.lansalor.transactionallog.di;

import android.content.Context;

import com.lansalor.networking.configuration.NetworkClientConfiguration;
import com.lansalor.transactionallog.data.TransactionalLoggingLocalDataStore;
import com.lansalor.transactionallog.data.TransactionalLoggingRepositoryImpl;
import com.lansalor.transactionallog.data.local.TransactionalLogEventRoomAdapter;
import com.lansalor.transactionallog.data.local.room.TransactionalLogDao;
import com.lansalor.transactionallog.data.local.room.TransactionalLogDatabase;
import com.lansalor.transactionallog.data.local.room.TransactionalLogDatabasePrePopulation;
import com.lansalor.transactionallog.data.local.room.TransactionalLogEventToContentValuesMapMapper;
import com.lansalor.transactionallog.data.remote.TransactionalLogRemoteDataStoreImpl;
import com.lansalor.transactionallog.di.module.InteractorModule;
import com.lansalor.transactionallog.di.module.InteractorModule_ProvideAddLogInteractorFactory;
import com.lansalor.transactionallog.di.module.InteractorModule_ProvideUploadAllLogsInteractorFactory;
import com.lansalor.transactionallog.di.module.InteractorModule_ProvideUploadTransactionLogsInteractorFactory;
import com.lansalor.transactionallog.di.module.RepositoryModule_Companion_ProvideCacheStoreFactory;
import com.lansalor.transactionallog.di.module.RepositoryModule_Companion_ProvideDatabaseFactory;
import com.lansalor.transactionallog.di.module.RepositoryModule_Companion_ProvideRealmObjectMapperFactory;
import com.lansalor.transactionallog.di.module.RepositoryModule_Companion_ProvideTransactionalLoggingDaoFactory;
import com.lansalor.transactionallog.domain.TransactionalLoggingRepository;
import com.lansalor.transactionallog.domain.interactor.AddTransactionalLogEventInteractor;
import com.lansalor.transactionallog.domain.interactor.UploadAllTransactionalLogsInteractor;
import com.lansalor.transactionallog.domain.interactor.UploadTransactionLogsInteractor;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

/**
 * Entry point: factory().create(deps) builds the component. The database is built once per
 * component; repositories and stores are built anew for each interactor.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerTransactionalLoggingDaggerComponent {
  private DaggerTransactionalLoggingDaggerComponent() {
  }

  public static TransactionalLoggingDaggerComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements TransactionalLoggingDaggerComponent.Factory {
    @Override
    public TransactionalLoggingDaggerComponent create(
        TransactionalLoggingDaggerComponent.Dependencies dependencies) {
      // A null dependencies object fails here, at creation, rather than on first use.
      Preconditions.checkNotNull(dependencies);
      // This one module instance is used by all three interactor factory calls.
      return new TransactionalLoggingDaggerComponentImpl(new InteractorModule(), dependencies);
    }
  }

  private static final class TransactionalLoggingDaggerComponentImpl implements TransactionalLoggingDaggerComponent {
    private final InteractorModule interactorModule;

    private final TransactionalLoggingDaggerComponent.Dependencies dependencies;

    private final Provider<TransactionalLogDatabase> provideDatabaseProvider;

    private final Provider<TransactionalLoggingRepository> repositoryProvider;

    private TransactionalLoggingDaggerComponentImpl(InteractorModule interactorModuleParam,
        TransactionalLoggingDaggerComponent.Dependencies dependenciesParam) {
      this.interactorModule = interactorModuleParam;
      this.dependencies = dependenciesParam;
      // DoubleCheck caches the first result under a lock, so concurrent first calls still build
      // one database; nothing is built until a DAO is first needed.
      this.provideDatabaseProvider = DoubleCheck.provider(new Provider<TransactionalLogDatabase>() {
        @Override
        public TransactionalLogDatabase get() {
          // checkNotNullFromComponent throws if the app returns a null context.
          return RepositoryModule_Companion_ProvideDatabaseFactory.provideDatabase(
              Preconditions.checkNotNullFromComponent(dependencies.getApplicationContext()),
              transactionalLogDatabasePrePopulation());
        }
      });
      // Unscoped: every get() builds a new repository with its own stores and its own Retrofit
      // API.
      this.repositoryProvider = new Provider<TransactionalLoggingRepository>() {
        @Override
        public TransactionalLoggingRepository get() {
          return transactionalLoggingRepositoryImpl();
        }
      };
    }

    private TransactionalLogDatabasePrePopulation transactionalLogDatabasePrePopulation() {
      return new TransactionalLogDatabasePrePopulation(
          RepositoryModule_Companion_ProvideRealmObjectMapperFactory.provideRealmObjectMapper(new TransactionalLogEventToContentValuesMapMapper()),
          new Provider<Realm>() {
            @Override
            public Realm get() {
              return Preconditions.checkNotNullFromComponent(dependencies.getRealm());
            }
          });
    }

    private TransactionalLogDao transactionalLogDao() {
      // Each call returns the DAO of the one cached database, which caches its DAO in turn.
      return RepositoryModule_Companion_ProvideTransactionalLoggingDaoFactory.provideTransactionalLoggingDao(provideDatabaseProvider.get());
    }

    private TransactionalLoggingLocalDataStore transactionalLoggingLocalDataStore() {
      // Pairs the DAO with a new Room adapter on each call.
      return RepositoryModule_Companion_ProvideCacheStoreFactory.provideCacheStore(transactionalLogDao(), new TransactionalLogEventRoomAdapter());
    }

    private TransactionalLogRemoteDataStoreImpl transactionalLogRemoteDataStoreImpl() {
      // A null network configuration throws here, when a repository is first built.
      NetworkClientConfiguration networkConfiguration = Preconditions.checkNotNullFromComponent(dependencies.getNetworkConfiguration());
      return new TransactionalLogRemoteDataStoreImpl(networkConfiguration);
    }

    private TransactionalLoggingRepositoryImpl transactionalLoggingRepositoryImpl() {
      return new TransactionalLoggingRepositoryImpl(transactionalLoggingLocalDataStore(), transactionalLogRemoteDataStoreImpl());
    }

    @Override
    public AddTransactionalLogEventInteractor provideAddTransactionalLogEventInteractor() {
      // Each call makes a new interactor with its own Lazy. The repository is built on that
      // interactor's first use and reused by it only, so interactors obtained separately never
      // share a repository but do share the database.
      return InteractorModule_ProvideAddLogInteractorFactory.provideAddLogInteractor(interactorModule, DoubleCheck.lazy(repositoryProvider));
    }

    @Override
    public UploadAllTransactionalLogsInteractor provideUploadAllTransactionalLogsInteractor() {
      // Same wiring as the add interactor: a fresh Lazy over the unscoped repository provider.
      return InteractorModule_ProvideUploadAllLogsInteractorFactory.provideUploadAllLogsInteractor(interactorModule, DoubleCheck.lazy(repositoryProvider));
    }

    @Override
    public UploadTransactionLogsInteractor provideUploadTransactionLogsInteractor() {
      // Same wiring again, so this interactor's repository is separate from those of the other
      // two.
      return InteractorModule_ProvideUploadTransactionLogsInteractorFactory.provideUploadTransactionLogsInteractor(interactorModule, DoubleCheck.lazy(repositoryProvider));
    }
  }
}
