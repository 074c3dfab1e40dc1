/*
 * Maps contacts field by field between the Room entity and the domain Contact, in both directions.
 * The user id is wrapped in Contact.Identifier on read and unwrapped on write, and a null id stays
 * null. Locations change between an array and a list.
 */
package com.lansalor.emergencyaccess.data.location.local.room

import com.lansalor.emergencyaccess.data.location.local.room.entity.ContactRoomEntity
import com.lansalor.emergencyaccess.domain.location.model.Contact

class SharedContactsConverter {
    fun convert(roomContact: ContactRoomEntity): Contact {
        return Contact(
            firstName = roomContact.firstName,
            lastName = roomContact.lastName,
            userId = roomContact.userId?.let { Contact.Identifier(it) },
            locations = roomContact.locations.toList(),
            phone = roomContact.phone,
            priority = roomContact.priority,
            contactType = roomContact.contactType
        )
    }
    /**
     * toTypedArray copies the locations into a new array, so the entity does not hold the domain
     * list itself.
     */
    fun convertBack(contact: Contact): ContactRoomEntity {
        return ContactRoomEntity(
            firstName = contact.firstName,
            lastName = contact.lastName,
            userId = contact.userId?.id,
            locations = contact.locations.toTypedArray(),
            phone = contact.phone,
            priority = contact.priority,
            contactType = contact.contactType
        )
    }
}
