/*
 * Keeps one user's service level metadata JSON string in a Realm record keyed by user id; the id
 * is set empty at construction and this class offers no setter for it.
 */
package com.lansalor.app.Database

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Deprecated("Use Room entity instead")
open class DatabaseModelServiceLevelV5MetadataData : RealmObject() {
    @PrimaryKey
    private var userId: String? = null
    private var serviceLevelV5MetadataJSON: String? = null
    open fun getUserId(): String {
        // A null id reads back as an empty string.
        return userId ?: ""
    }
    open fun getServiceLevelV5MetadataJSON(): String? {
        return serviceLevelV5MetadataJSON
    }
    fun setServiceLevelV5MetadataJSON(serviceLevelV5MetadataJSON: String?) {
        this.serviceLevelV5MetadataJSON = serviceLevelV5MetadataJSON
    }

    init {
        userId = ""
    }
}
