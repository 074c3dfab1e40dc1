/*
 * Holds a contact as stored in Room, with locations as an array and optional user id, priority and
 * contact type.
 */
package com.lansalor.emergencyaccess.data.location.local.room.entity

import com.lansalor.emergencyaccess.domain.location.model.ContactType

data class ContactRoomEntity constructor(
    val firstName: String,
    val lastName: String,
    val userId: String? = null,
    val locations: Array<String>,
    val phone: String,
    val priority: Int? = null,
    val contactType: ContactType?
)
