/*
 * Holds one call-a-friend contact as a name and a phone number.
 */
package com.lansalor.emergencyaccess.domain.contacts

data class CallAFriendContact(
    val name: String,
    val phoneNumber: String
)
