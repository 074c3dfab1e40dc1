/*
 * Maps each Realm DatabaseModelArloSmartData object to an ArloSmart row, turning userId and
 * arloSmartModelJSON into the userId and arloSmartModelJson columns.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelArloSmartData

class ArloSmartMapper : RealmToValuesMapMapper<DatabaseModelArloSmartData> {
    override val realmEntityClass = DatabaseModelArloSmartData::class.java
    override val roomDatabaseEntityTableName = TABLE_NAME

    /**
     * A null value here is written as SQL NULL, not skipped.
     */
    override fun mapRealmEntity(entity: DatabaseModelArloSmartData) = mapOf(
        "userId" to entity.userId,
        "arloSmartModelJson" to entity.arloSmartModelJSON,
    )

    private companion object {
        @Deprecated("")
        const val TABLE_NAME = "ArloSmart"
    }
}
