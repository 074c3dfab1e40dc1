/*
 * Adds the offers table, which holds one JSON string per user and is keyed by userId, so each user
 * has at most one row.
 */
package com.lansalor.app.Database.migrations

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmSchema

class OffersV6Migration : Migration {

    override fun performMigration(realm: DynamicRealm, schema: RealmSchema) {
        schema.create("DatabaseModelOffersV6Data")
            .addField("userId", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("offersV6JSON", String::class.java)
    }
}
