/*
 * Keeps one user's service level JSON string in a Realm record keyed by user id; the id starts
 * empty and this class never assigns another value.
 */
package com.lansalor.app.Database

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Deprecated("Use Room entity instead")
open class DatabaseModelServiceLevelV5Data : RealmObject() {
    @PrimaryKey
    private var userId: String? = null
    private var serviceLevelV5JSON: String? = null
    open fun getUserId(): String {
        // A null id reads back as an empty string.
        return userId ?: ""
    }
    open fun getServiceLevelV5JSON(): String? {
        return serviceLevelV5JSON
    }
    fun setServiceLevelV5JSON(serviceLevelV5JSON: String?) {
        this.serviceLevelV5JSON = serviceLevelV5JSON
    }
    init {
        userId = ""
    }
}
