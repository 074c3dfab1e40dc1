/*
 * Room entity for one log event row. An id of 0 lets Room autogenerate the key. Tag, customerId,
 * serialNumber and eventType may be null.
 */
package com.lansalor.transactionallog.data.local.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "TransactionalLogEvent")
class TransactionalLogEventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val logLevelName: String,
    val time: Long,
    val message: String,
    val transactionId: String,
    val tag: String?,
    val customerId: String?,
    val serialNumber: String?,
    val eventType: String?
)
