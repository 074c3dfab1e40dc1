/*
 * Turns one DatabaseModelOffersV6Data object into a key-value map for the OffersV6 table, keyed by
 * "userId" and "offersV6Json".
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelOffersV6Data

class OffersV6Mapper : RealmToValuesMapMapper<DatabaseModelOffersV6Data> {
    override val roomDatabaseEntityTableName: String = TABLE_NAME

    override val realmEntityClass: Class<DatabaseModelOffersV6Data> =
        DatabaseModelOffersV6Data::class.java

    override fun mapRealmEntity(entity: DatabaseModelOffersV6Data):
            Map<String, Any?> = mapOf(
                "userId" to entity.getUserId(),
                "offersV6Json" to requireNotNull(entity.getOffersV6JSON())
    )

    private companion object {
        const val TABLE_NAME = "OffersV6"
    }
}
