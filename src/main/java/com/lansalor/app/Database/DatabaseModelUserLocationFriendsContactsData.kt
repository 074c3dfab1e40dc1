/*
 * Realm record tying a user id and location id to a contacts JSON string, keyed by its own id.
 */
package com.lansalor.app.Database

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Deprecated("Use Room entity instead")
open class DatabaseModelUserLocationFriendsContactsData : RealmObject() {
    @PrimaryKey
    open var id: String = ""
    open var userId: String = ""
    open var locationId: String = ""
    open var contactsJson: String = ""
}
