/*
 * Copies a pet's name, type and additional info field by field between the stored pet entity and
 * the domain Pet. The entity class is written fully qualified because both types are named Pet.
 */
package com.lansalor.emergencyaccess.data.location.local.room

import com.lansalor.emergencyaccess.domain.location.model.Pet

class PetRoomConverter {

    fun convert(roomPet: com.lansalor.emergencyaccess.data.location.local.room.entity.Pet): Pet {
        return Pet(
            name = roomPet.name,
            type = roomPet.type,
            additionalInfo = roomPet.additionalInfo
        )
    }

    fun convertBack(pet: Pet): com.lansalor.emergencyaccess.data.location.local.room.entity.Pet {
        return com.lansalor.emergencyaccess.data.location.local.room.entity.Pet(
            name = pet.name,
            type = pet.type,
            additionalInfo = pet.additionalInfo
        )
    }
}
