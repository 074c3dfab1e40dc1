/*
 * Realm model for a stored log event, with a default for every field.
 */
package com.lansalor.transactionallog.data.local.entity

import io.realm.RealmObject

/**
 * The defaults give Realm the no-argument constructor it requires.
 */
@Deprecated("Use Room entity instead")
open class TransLogEventRealmObject(
        var logLevelName: String = "INFO",
        var time: Long = 0L,
        var message: String = "",
        var transactionId: String = "",
        var tag: String? = null,
        var customerId: String? = null,
        var serialNumber: String? = null,
        var eventType: String? = null
) : RealmObject()
