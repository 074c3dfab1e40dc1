/*
 * Every field in this table is a required string, and userId is the primary key.
 */
package com.lansalor.app.Database.migrations

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmSchema

// adds the table storing friend-contact data per user and location
class UserLocationFriendContactsAddedMigration: Migration {

    override fun performMigration(realm: DynamicRealm, schema: RealmSchema) {
        // Because the key is userId alone, a user can hold contacts for only one location;
        // UserMultiLocationMigration replaces this key with a combined id.
        schema.create("DatabaseModelUserLocationFriendsContactsData")
            .addField("userId", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
            .addField("locationId", String::class.java, FieldAttribute.REQUIRED)
            .addField("contactsJson", String::class.java, FieldAttribute.REQUIRED)
    }

}
