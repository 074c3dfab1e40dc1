/*
 * Maps property types between the Room enum and the domain enum in both directions. The Room
 * COMMERCIAL pairs with the domain BUSINESS, and RESIDENTIAL pairs with RESIDENTIAL.
 */
package com.lansalor.emergencyaccess.data.location.local.room

import com.lansalor.emergencyaccess.data.location.local.room.entity.PropertyType

class PropertyTypeRoomConverter {
    /**
     * The when has no else branch, so adding a Room constant stops this from compiling until it is
     * mapped.
     */
    fun convert(roomPropertyType: PropertyType): com.lansalor.emergencyaccess.domain.location.model.PropertyType {
        return when (roomPropertyType) {
            PropertyType.RESIDENTIAL -> com.lansalor.emergencyaccess.domain.location.model.PropertyType.RESIDENTIAL
            PropertyType.COMMERCIAL -> com.lansalor.emergencyaccess.domain.location.model.PropertyType.BUSINESS
        }
    }
    /**
     * Any domain value other than RESIDENTIAL or BUSINESS falls to else and throws
     * IllegalArgumentException.
     */
    fun convertBack(propertyType: com.lansalor.emergencyaccess.domain.location.model.PropertyType): PropertyType {
        return when (propertyType) {
            com.lansalor.emergencyaccess.domain.location.model.PropertyType.RESIDENTIAL -> PropertyType.RESIDENTIAL
            com.lansalor.emergencyaccess.domain.location.model.PropertyType.BUSINESS -> PropertyType.COMMERCIAL
            else -> throw IllegalArgumentException("Property type $propertyType is not specified")
        }
    }
}
