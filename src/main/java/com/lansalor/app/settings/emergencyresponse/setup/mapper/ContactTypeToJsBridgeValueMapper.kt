/*
 * Maps each ContactType to the string sent to the JS bridge, which equals the constant's name.
 */
package com.lansalor.app.settings.emergencyresponse.setup.mapper

import com.lansalor.emergencyaccess.domain.location.model.ContactType

class ContactTypeToJsBridgeValueMapper : (ContactType) -> String {
    /**
     * As an expression with no else branch, this when must cover every ContactType, so a new type
     * won't compile until mapped here.
     */
    override fun invoke(contactType: ContactType): String =
        when (contactType) {
            ContactType.ADMIN -> "ADMIN"
            ContactType.FRIEND -> "FRIEND"
            ContactType.EMERGENCY -> "EMERGENCY"
            ContactType.OWNER -> "OWNER"
        }
}
