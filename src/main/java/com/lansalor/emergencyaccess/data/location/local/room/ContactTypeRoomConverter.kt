/*
 * Translates contact types one to one between the Room entity enum and the domain enum, using an
 * exhaustive when in each direction. Neither when has an else branch, so adding a constant to
 * either enum stops the matching when from compiling until the new constant is mapped.
 */
package com.lansalor.emergencyaccess.data.location.local.room

import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.emergencyaccess.data.location.local.room.entity.ContactType as RoomContactType

class ContactTypeRoomConverter {

    fun convert(roomContactType: RoomContactType): ContactType {
        return when (roomContactType) {
            RoomContactType.ADMIN -> ContactType.ADMIN
            RoomContactType.FRIEND -> ContactType.FRIEND
            RoomContactType.EMERGENCY -> ContactType.EMERGENCY
            RoomContactType.OWNER -> ContactType.OWNER
        }
    }

    fun convertBack(contactType: ContactType): RoomContactType {
        return when (contactType) {
            ContactType.ADMIN -> RoomContactType.ADMIN
            ContactType.FRIEND -> RoomContactType.FRIEND
            ContactType.EMERGENCY -> RoomContactType.EMERGENCY
            ContactType.OWNER -> RoomContactType.OWNER
        }
    }
}
