/*
 * Builds the feed Room database once and returns that same instance from every create call, using
 * double-checked locking on the volatile INSTANCE.
 */
package com.lansalor.feed.database

import android.content.Context
import androidx.room.Room
import com.lansalor.base.creation.Factory

@Deprecated("Don't use anywhere except com.lansalor.feed.database.DataModule")
class FeedDatabaseFactory(val context: Context): Factory<FeedDatabase> {
    companion object {
        const val FEED_DATABASE_NAME = "arlo-feed-database"

        @Volatile
        private var INSTANCE: FeedDatabase? = null
    }

    private fun buildDatabase(context: Context): FeedDatabase {
        val applicationContext = context.applicationContext
        // Uses the application context so that no shorter-lived context is kept alive, and drops
        // all data when no migration path exists.
        return Room.databaseBuilder(applicationContext, FeedDatabase::class.java, FEED_DATABASE_NAME)
            .fallbackToDestructiveMigration().build()
    }

    override fun create(): FeedDatabase {
        return INSTANCE ?: synchronized(this) {
            INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
        }
    }
}
