/*
 * One schema-upgrade step, which MigrationPerformer applies once per stored version.
 */
package com.lansalor.app.Database.migrations

import io.realm.DynamicRealm
import io.realm.RealmSchema

interface Migration {
    fun performMigration(realm: DynamicRealm, schema: RealmSchema)
}
