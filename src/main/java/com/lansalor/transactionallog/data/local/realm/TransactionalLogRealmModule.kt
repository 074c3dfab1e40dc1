/*
 * Declares a library Realm module whose schema holds only TransLogEventRealmObject.
 */
package com.lansalor.transactionallog.data.local.realm

import com.lansalor.transactionallog.data.local.entity.TransLogEventRealmObject

import io.realm.annotations.RealmModule

@RealmModule(
    library = true,
    classes = [TransLogEventRealmObject::class]
)
class TransactionalLogRealmModule
