/*
 * Turns a Realm log event into a column-name map that matches TransactionalLogEventEntity, and the
 * pre-population callback turns that map into ContentValues for a raw insert.
 */
package com.lansalor.transactionallog.data.local.room

import com.lansalor.base.function.BaseMapper
import com.lansalor.transactionallog.data.local.entity.TransLogEventRealmObject

import javax.inject.Inject

internal class TransactionalLogEventToContentValuesMapMapper @Inject constructor() :
    BaseMapper<TransLogEventRealmObject, Map<String, @JvmSuppressWildcards Any?>> {

    /**
     * Keys must equal the table's column names, since they are inserted as they stand; values must
     * be types that putAny accepts, or the copy fails.
     */
    override fun map(entity: TransLogEventRealmObject): Map<String, Any?> = mapOf(
        "id" to null,
        "logLevelName" to entity.logLevelName,
        "time" to entity.time,
        "message" to entity.message,
        "transactionId" to entity.transactionId,
        "tag" to entity.tag,
        "customerId" to entity.customerId,
        "serialNumber" to entity.serialNumber,
        "eventType" to entity.eventType,
    )
}
