/*
 * Declares four contact type constants in the Room entity package.
 */
package com.lansalor.emergencyaccess.data.location.local.room.entity

enum class ContactType {
    ADMIN,
    FRIEND,
    EMERGENCY,
    OWNER,
}
