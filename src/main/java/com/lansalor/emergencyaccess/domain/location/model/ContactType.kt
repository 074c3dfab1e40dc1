/*
 * Enumerates the four roles a contact can hold.
 */
package com.lansalor.emergencyaccess.domain.location.model

enum class ContactType{
    ADMIN,
    FRIEND,
    EMERGENCY,
    OWNER
}
