/*
 * Rekeys the friend-contacts table from userId to an id combined with the location, so one user
 * can have a row per location; if the table is absent, nothing changes.
 */
package com.lansalor.app.Database.migrations

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmSchema

class UserMultiLocationMigration : Migration {

    override fun performMigration(realm: DynamicRealm, schema: RealmSchema) {
        schema.get("DatabaseModelUserLocationFriendsContactsData")?.apply {
            // A class can have only one primary key, so the userId key must be removed before id
            // can become the key.
            removePrimaryKey()
            // The guard lets this step run on a table that already has an id field.
            if (!hasField("id")) {
                addField("id", String::class.java, FieldAttribute.REQUIRED)
            }
            // This runs before addPrimaryKey because key values must be unique: userId "u1" with
            // locationId "l2" gives "u1l2".
            transform { obj -> obj.set("id", "${obj.getString("userId")}${obj.getString("locationId")}")
            }
            addPrimaryKey("id")
        }
    }
}
