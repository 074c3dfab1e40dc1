/*
 * Adds two per-user tables keyed by userId, one holding service-level JSON and one holding its
 * metadata JSON.
 */
package com.lansalor.app.Database.migrations

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmSchema

class ServiceLevelV5Migration : Migration {

    /**
     * schema.create fails if a class with that name already exists, so this step can succeed only
     * on a schema that lacks both tables.
     */
    override fun performMigration(realm: DynamicRealm, schema: RealmSchema) {
        schema.create("DatabaseModelServiceLevelV5Data")
            .addField("userId", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("serviceLevelV5JSON", String::class.java)

        schema.create("DatabaseModelServiceLevelV5MetadataData")
            .addField("userId", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("serviceLevelV5MetadataJSON", String::class.java)
    }
}
