/*
 * Wires the data layer behind the repository interface. The repository and remote store interfaces
 * are bound to their implementations. One Room database per component instance is built with a
 * pre-population callback, and the DAO and local data store are derived from it. A concrete mapper
 * is also exposed under its BaseMapper type.
 */
package com.lansalor.transactionallog.di.module

import android.content.Context
import androidx.room.Room
import com.lansalor.base.function.BaseMapper
import com.lansalor.transactionallog.data.TransactionalLoggingLocalDataStore
import com.lansalor.transactionallog.data.TransactionalLoggingRemoteDataStore
import com.lansalor.transactionallog.data.TransactionalLoggingRepositoryImpl
import com.lansalor.transactionallog.data.local.TransactionalLogEventRoomAdapter
import com.lansalor.transactionallog.data.local.TransactionalLoggingLocalDataStoreImpl
import com.lansalor.transactionallog.data.local.entity.TransLogEventRealmObject
import com.lansalor.transactionallog.data.local.room.TransactionalLogDao
import com.lansalor.transactionallog.data.local.room.TransactionalLogDatabase
import com.lansalor.transactionallog.data.local.room.TransactionalLogDatabasePrePopulation
import com.lansalor.transactionallog.data.local.room.TransactionalLogEventToContentValuesMapMapper
import com.lansalor.transactionallog.data.remote.TransactionalLogRemoteDataStoreImpl
import com.lansalor.transactionallog.domain.TransactionalLoggingRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Binds methods must be abstract, so they sit in the interface, while the Provides methods that
 * need bodies live in the companion object.
 */
@Module
internal interface RepositoryModule {

    @Binds
    fun provideRepository(impl: TransactionalLoggingRepositoryImpl): TransactionalLoggingRepository

    @Binds
    fun provideRemoteStore(impl: TransactionalLogRemoteDataStoreImpl): TransactionalLoggingRemoteDataStore

    companion object {

        /**
         * Scoped so that every DAO and local store in the component shares one database instance
         * and one underlying connection setup.
         */
        @Singleton
        @Provides
        fun provideDatabase(
            applicationContext: Context,
            prePopulation: TransactionalLogDatabasePrePopulation
        ): TransactionalLogDatabase {
            // addCallback registers prePopulation as a RoomDatabase callback, so Room invokes it
            // on database lifecycle events before queries run.
            return Room.databaseBuilder(
                /* context = */ applicationContext,
                /* klass = */ TransactionalLogDatabase::class.java,
                /* name = */ "transactional_log.db"
            ).addCallback(prePopulation).build()
        }

        /**
         * Unscoped, so each injection asks the singleton database for its DAO again.
         */
        @Provides
        fun provideTransactionalLoggingDao(database: TransactionalLogDatabase): TransactionalLogDao {
            return database.transLogDao()
        }

        /**
         * The local store is wired by hand with the DAO and the Room adapter.
         */
        @Provides
        fun provideCacheStore(
            dao: TransactionalLogDao,
            adapter: TransactionalLogEventRoomAdapter
        ): TransactionalLoggingLocalDataStore {
            return TransactionalLoggingLocalDataStoreImpl(dao, adapter)
        }

        /**
         * Returns the same mapper unchanged, so consumers that ask for the generic BaseMapper type
         * receive the concrete implementation.
         */
        @Provides
        fun provideRealmObjectMapper(
            mapper: TransactionalLogEventToContentValuesMapMapper
        ): BaseMapper<TransLogEventRealmObject, Map<String, Any?>> {
            return mapper
        }
    }

}
