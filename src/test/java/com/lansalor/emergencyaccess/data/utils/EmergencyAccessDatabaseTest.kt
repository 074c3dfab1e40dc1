/*
 * Checks that a database left at schema version 11 opens through getDatabase() with its locations
 * intact. The custom application writes the version-11 tables and one location row with plain
 * SQLite before calling super.onCreate(), so the file already exists when the app first opens it.
 * The test then reads the row through locationsDao: the address fields are kept, and the country
 * code, which the old table has no column for, is null.
 */
package com.lansalor.emergencyaccess.data.utils

import android.database.sqlite.SQLiteDatabase
import com.lansalor.app.utils.AppSingleton
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// getDatabase() keeps one database per process, as on a device: this test has a sandbox (a process)
// of its own, so the database that the app opens at its start is the version-11 file left before it.
@RunWith(RobolectricTestRunner::class)
@Config(application = EmergencyAccessDatabaseTest.UpgradedApp::class, instrumentedPackages = ["com.lansalor.emergencyaccess.data.utils"])
class EmergencyAccessDatabaseTest {

    /** The app as it starts on a device where its earlier version left a version-11 database. */
    class UpgradedApp : AppSingleton() {
        /**
         * Runs before super.onCreate() so the old file is in place before anything in the app
         * opens the database.
         */
        override fun onCreate() {
            // The databases directory may not exist yet in a new sandbox, so it is created first.
            val file = getDatabasePath("arlo-room-database").apply { parentFile?.mkdirs() }
            SQLiteDatabase.openOrCreateDatabase(file, null).apply {
                execSQL("CREATE TABLE `emergency_locations` (`id` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `isOwned` INTEGER NOT NULL, `name` TEXT NOT NULL, `status` TEXT NOT NULL, `contactPhone` TEXT, `contactType` TEXT, `line1` TEXT, `line2` TEXT, `city` TEXT, `state` TEXT, `zipCode` TEXT, `gateCode` TEXT, `propertyType` TEXT, `buildingAccessCode` TEXT, `additionalNote` TEXT, `members` TEXT NOT NULL, `pets` TEXT NOT NULL, `userId` TEXT NOT NULL, `verificationDevices` TEXT NOT NULL, `sharedWith` TEXT NOT NULL, PRIMARY KEY(`id`, `userId`))")
                execSQL("CREATE TABLE `DirectDispatchAlarmRoomEntity` (`id` TEXT NOT NULL, `state` TEXT NOT NULL, `lastUpdateTimestamp` INTEGER NOT NULL, `type` TEXT NOT NULL, `locationId` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `userId` TEXT NOT NULL, `initiatorId` TEXT NOT NULL, PRIMARY KEY(`id`))")
                execSQL("CREATE TABLE `siren_alarm` (`sirenUniqueId` TEXT NOT NULL, `state` TEXT NOT NULL, `lastUpdateTimestamp` INTEGER NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`sirenUniqueId`, `userId`))")
                execSQL(
                    "INSERT INTO emergency_locations (id, ownerId, isOwned, name, status, line1, line2, city, state, zipCode, members, pets, userId, verificationDevices, sharedWith) VALUES (?, ?, 1, ?, 'ACTIVE', ?, '', ?, ?, ?, '[]', '[]', ?, '[]', '[]')",
                    arrayOf("loc-1", "owner-1", "Home", "12 Main St", "Springfield", "IL", "62701", "user-1")
                )
                // Setting version writes SQLite's user_version. Room reads it to decide which
                // migrations to run from 11.
                version = 11
                // Closed so that the app's own open is the first connection to the file.
                close()
            }
            super.onCreate()
        }
    }

    @Test
    fun locationsStoredByVersion11SurviveTheUpgradeWithoutACountryCode() {
        val stored = runBlocking { getDatabase().locationsDao().getAll("user-1") }

        assertEquals(listOf("Home"), stored.map { it.name })
        assertEquals("62701", stored.single().address?.zipCode)
        // Null because the version-11 table had no country column to migrate from.
        assertNull(stored.single().address?.countryCode)
    }
}
