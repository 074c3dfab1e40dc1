/*
 * Builds the dashboard Room database once and returns that one instance. The instance sits in the
 * companion object, so all factories share it and the first caller's context builds it.
 */
package com.lansalor.dashboard.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lansalor.base.creation.Factory

class DashboardDatabaseFactory(context: Context) : Factory<DashboardDatabase> {

    val context: Context

    init{
        this.context = context
    }

    companion object{
        const val Dashboard_DATABASE_NAME = "arlo-dashboard-database"

        /**
         * Volatile makes a newly assigned instance visible to other threads that check it before
         * locking.
         */
        @Volatile
        private var INSTANCE: DashboardDatabase? = null

    }

    private fun buildDatabase(context: Context): DashboardDatabase {

        val builder: RoomDatabase.Builder<DashboardDatabase> =
            Room.databaseBuilder(
                context,
                DashboardDatabase::class.java,
                Dashboard_DATABASE_NAME
            )

        // When the stored schema version differs and no migration exists, Room drops and recreates
        // the tables.
        builder.fallbackToDestructiveMigration()

        return builder.build()
    }

    override fun create(): DashboardDatabase {
        // The second null check under the shared lock stops concurrent callers of any factory from
        // building twice.
        return INSTANCE ?: synchronized(DashboardDatabaseFactory) {
            INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
        }
    }

}
