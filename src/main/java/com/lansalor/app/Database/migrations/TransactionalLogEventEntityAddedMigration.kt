/*
 * Adds the table for transactional log events. Level name, time, message and transaction id are
 * required, while tag, customer id, serial number and event type may be null.
 */
package com.lansalor.app.Database.migrations

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmSchema

class TransactionalLogEventEntityAddedMigration:Migration {

    override fun performMigration(realm: DynamicRealm, schema: RealmSchema) {
        // No primary key is declared, so identical events can be stored as separate rows.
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
