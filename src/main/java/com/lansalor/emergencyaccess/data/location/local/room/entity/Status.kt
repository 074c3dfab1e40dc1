package com.lansalor.emergencyaccess.data.location.local.room.entity

/**
 * Stored status of an emergency location; StatusRoomConverter maps it to and from the domain
 * Status one constant to one.
 */
enum class Status {
    ONBOARDING,
    ACTIVE,
    INACTIVE,
}
