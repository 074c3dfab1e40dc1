/*
 * Converts contacts both ways between CallAFriendContact and FriendContact. It copies the name and
 * phone number unchanged, with no checks.
 */
package com.lansalor.app.settings.callafriend

import com.lansalor.app.e911.FriendContact
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.emergencyaccess.domain.contacts.CallAFriendContact

class FriendContactModelMapper : BaseTwoWayMapper<CallAFriendContact, FriendContact> {
    override fun map(entity: CallAFriendContact): FriendContact {
        // FriendContact takes its fields by position: the name first, then the phone number.
        return FriendContact(
            entity.name,
            entity.phoneNumber,
        )
    }

    override fun mapInverse(entity: FriendContact): CallAFriendContact {
        return CallAFriendContact(
            name = entity.contactName,
            phoneNumber = entity.phoneNumber,
        )
    }
}
