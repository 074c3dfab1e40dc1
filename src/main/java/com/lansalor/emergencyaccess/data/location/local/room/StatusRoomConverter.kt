/*
 * Maps location status between the Room enum and the domain enum, one to one by matching constant
 * name. Neither when has an else branch, so adding a constant to either enum stops the matching
 * method from compiling until a branch is added.
 */
package com.lansalor.emergencyaccess.data.location.local.room

import com.lansalor.emergencyaccess.data.location.local.room.entity.Status

class StatusRoomConverter {
    fun convert(roomStatus: Status): com.lansalor.emergencyaccess.domain.location.model.Status {
        return when (roomStatus) {
            Status.ONBOARDING -> com.lansalor.emergencyaccess.domain.location.model.Status.ONBOARDING
            Status.ACTIVE -> com.lansalor.emergencyaccess.domain.location.model.Status.ACTIVE
            Status.INACTIVE -> com.lansalor.emergencyaccess.domain.location.model.Status.INACTIVE
        }
    }
    fun convertBack(status: com.lansalor.emergencyaccess.domain.location.model.Status): Status {
        return when (status) {
            com.lansalor.emergencyaccess.domain.location.model.Status.ONBOARDING -> Status.ONBOARDING
            com.lansalor.emergencyaccess.domain.location.model.Status.ACTIVE -> Status.ACTIVE
            com.lansalor.emergencyaccess.domain.location.model.Status.INACTIVE -> Status.INACTIVE
        }
    }
}
