/*
 * Builds a FeedRepository from a network API and a database. The API is created from the module's
 * configuration and token provider, and the database from the application. Both are then passed on
 * together with that same configuration.
 */
package com.lansalor.feed.ui.calendar

import android.app.Application
import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.database.FeedDatabaseFactory
import com.lansalor.feed.module.FeedModuleInstance
import com.lansalor.feed.network.FeedApiFactory

class FeedRepositoryFactory(
    private val application: Application,
    private val feedModule: FeedModuleInstance
) {

    fun create(): FeedRepository {
        val api = FeedApiFactory(feedModule.configuration, feedModule.tokenProvider).create()
        val database = FeedDatabaseFactory(application).create()
        return FeedRepository(api, database, feedModule.configuration)
    }
}
