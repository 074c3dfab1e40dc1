/*
 * Provides the feed and filter repositories, both unscoped, so each injection creates a new
 * repository over the FeedApi and FeedDatabase that the graph supplies.
 */
package com.lansalor.feed.di.module

import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.data.repository.FilterRepository
import com.lansalor.feed.database.FeedDatabase
import com.lansalor.feed.module.FeedModuleInstance
import com.lansalor.feed.network.FeedApi
import dagger.Module
import dagger.Provides

@Module
internal class RepositoryModule {

    companion object {
        @Provides
        fun provideFeedRepository(
            feedApi: FeedApi,
            feedDatabase: FeedDatabase
        ): FeedRepository {
            // The configuration is read from the module instance at provision time, and
            // requireNotNull throws IllegalArgumentException when the instance is unset.
            return FeedRepository(
                feedApi,
                feedDatabase,
                requireNotNull(FeedModuleInstance.instance).configuration
            )
        }

        @Provides
        fun provideFilterRepository(
            feedApi: FeedApi,
            feedDatabase: FeedDatabase
        ): FilterRepository {
            // Needs the same non-null module instance as the feed repository above, or it throws
            // in the same way.
            return FilterRepository(
                feedApi,
                feedDatabase,
                requireNotNull(FeedModuleInstance.instance).configuration
            )
        }
    }
}
