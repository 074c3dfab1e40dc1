/*
 * Supplies the Room migration that moves the database schema from version 11 to 12.
 */
package com.lansalor.emergencyaccess.data.utils.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object EmergencyAccessMigrations {

    /**
     * A custom getter with no backing field, so each read builds a new Migration object.
     */
    val from11To12: Migration
        get() = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The new column is nullable with no default, so existing rows read null for
                // countryCode.
                database.execSQL("ALTER TABLE emergency_locations ADD COLUMN countryCode TEXT")
            }
        }
}
