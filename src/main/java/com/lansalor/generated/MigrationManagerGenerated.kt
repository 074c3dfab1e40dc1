/*
 * Picks the migration object to run for a given current schema version, so each known version maps
 * to exactly one migration step.
 */
package com.lansalor.generated

import com.lansalor.app.Database.migrations.OffersV6Migration
import com.lansalor.app.Database.migrations.ServiceLevelV5Migration
import com.lansalor.app.Database.migrations.TransactionalLogEventEntityAddedMigration
import com.lansalor.app.Database.migrations.UserLocationFriendContactsAddedMigration
import com.lansalor.app.Database.migrations.UserMultiLocationMigration

object MigrationManagerGenerated {
    @JvmStatic
    fun getMigrationForSchemaVersion(
        currentSchemaVersion: Long
    ): Any {
        // Versions 0 through 4 each map to a new migration instance; for example, 2 yields
        // OffersV6Migration. Any other value, such as 5 or a negative number, throws. The return
        // type is Any, so callers must cast the result.
        return when(currentSchemaVersion) {
            0L -> TransactionalLogEventEntityAddedMigration()
            1L -> ServiceLevelV5Migration()
            2L -> OffersV6Migration()
            3L -> UserLocationFriendContactsAddedMigration()
            4L -> UserMultiLocationMigration()

            else -> throw IllegalArgumentException("Couldn't find migration for version $currentSchemaVersion")
        }
    }
}
