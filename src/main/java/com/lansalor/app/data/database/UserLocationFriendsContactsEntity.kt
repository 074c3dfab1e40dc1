/*
 * Room row caching contacts JSON for a user and location under its own id key.
 */
package com.lansalor.app.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_location_friends_contacts_cache")
data class UserLocationFriendsContactsEntity(
    @PrimaryKey val id: String,
    val userId: String,
    val locationId: String,
    val contactsJson: String
)
