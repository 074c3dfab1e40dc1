/*
 * Keeps one user's offers JSON string in a Realm record keyed by user id; the id starts empty and
 * nothing in this class sets it.
 */
package com.lansalor.app.Database

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Deprecated("Use Room entity instead")
open class DatabaseModelOffersV6Data : RealmObject() {
    @PrimaryKey
    private var userId: String? = null
    private var offersV6JSON: String? = null
    open fun getUserId(): String {
        // A null id reads back as an empty string.
        return userId ?: ""
    }
    open fun getOffersV6JSON(): String? {
        return offersV6JSON
    }
    fun setOffersV6JSON(offersV6JSON: String?) {
        this.offersV6JSON = offersV6JSON
    }

    init {
        userId = ""
    }
}
