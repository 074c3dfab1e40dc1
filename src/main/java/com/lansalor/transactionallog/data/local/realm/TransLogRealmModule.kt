/*
 * Declares a Realm library module whose schema holds only the transactional log event object.
 */
package com.lansalor.transactionallog.data.local.realm

import com.lansalor.transactionallog.data.local.entity.TransLogEventRealmObject

import io.realm.annotations.RealmModule

@RealmModule(
    classes = [TransLogEventRealmObject::class],
    library = true,
)
class TransLogRealmModule
