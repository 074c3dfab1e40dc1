/*
 * Adds the TransLogEventRealmObject class to the Realm schema during a migration, with four
 * required fields and four optional string fields.
 */
package com.lansalor.app.Database.migrations

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmSchema

class TransLogEventEntityAddedMigration : Migration {

    override fun performMigration(realm: DynamicRealm, schema: RealmSchema) {
        // REQUIRED makes logLevelName, time, message and transactionId non-nullable, while the
        // last four strings accept null.
        schema.create("TransLogEventRealmObject")
                .addField("logLevelName", String::class.java, FieldAttribute.REQUIRED)
                .addField("time", Long::class.java, FieldAttribute.REQUIRED)
                .addField("message", String::class.java, FieldAttribute.REQUIRED)
                .addField("transactionId", String::class.java, FieldAttribute.REQUIRED)
                .addField("tag", String::class.java)
                .addField("customerId", String::class.java)
                .addField("serialNumber", String::class.java)
                .addField("eventType", String::class.java)
    }

}
