/*
 * Provides the feed API and database as @Singleton, so each component builds them once, and
 * provides the filter parser unscoped.
 */
package com.lansalor.feed.di.module

import android.content.Context
import com.lansalor.feed.data.model.FilterParser
import com.lansalor.feed.database.FeedDatabase
import com.lansalor.feed.database.FeedDatabaseFactory
import com.lansalor.feed.module.FeedModuleInstance
import com.lansalor.feed.network.FeedApi
import com.lansalor.feed.network.FeedApiFactory
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal class DataModule {

    companion object {
        @Singleton
        @Provides
        fun provideFeedApi(): FeedApi {
            // requireNotNull throws IllegalArgumentException if the module instance is unset, so
            // it must be assigned before the API is first injected.
            val instance = requireNotNull(FeedModuleInstance.instance)
            return FeedApiFactory(
                instance.configuration,
                instance.tokenProvider
            ).create()
        }

        @Singleton
        @Provides
        fun provideFeedDatabase(context: Context): FeedDatabase {
            return FeedDatabaseFactory(context).create()
        }

        @Provides
        fun provideFilterParser(): FilterParser {
            // Returns the same named object on every call, so it needs no scope.
            return FilterParser
        }
    }
}
