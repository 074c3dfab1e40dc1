/*
 * Pairs a non-null user id with one contacts text string.
 */
package com.lansalor.app.data.database

data class FriendsContactsEntity(
    val userId: String,
    val contactsJson: String
)
