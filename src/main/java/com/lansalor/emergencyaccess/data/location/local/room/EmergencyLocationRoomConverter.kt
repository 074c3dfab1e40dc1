/*
 * Converts a whole emergency location between its Room entity and domain form, handing each nested
 * field to a converter injected through the constructor. Nullable nested values (contact type,
 * address and property type) are converted only when present, and null passes through. Lists are
 * mapped element by element, so empty lists stay empty. Status is always converted. Writing back
 * also takes a userId, which convert drops and which the DAO queries filter rows by.
 */
package com.lansalor.emergencyaccess.data.location.local.room

import com.lansalor.emergencyaccess.data.location.local.room.entity.EmergencyLocationRoomEntity
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

class EmergencyLocationRoomConverter(
    private val contactTypeConverter: ContactTypeRoomConverter,
    private val addressConverter: AddressRoomConverter,
    private val memberConverter: MemberRoomConverter,
    private val petConverter: PetRoomConverter,
    private val verificationDevicesRoomConverter: VerificationDevicesRoomConverter,
    private val propertyTypeConverter: PropertyTypeRoomConverter,
    private val statusConverter: StatusRoomConverter,
    private val sharedContactsConverter: SharedContactsConverter
) {

    /**
     * The entity's userId is not read here. The address conversion may call the user's
     * country-code interactor when the stored code is missing or rejected.
     */
    fun convert(roomLocation: EmergencyLocationRoomEntity): EmergencyLocation {
        return EmergencyLocation(
            id = roomLocation.id,
            ownerId = roomLocation.ownerId,
            isOwned = roomLocation.isOwned,
            name = roomLocation.name,
            contactPhone = roomLocation.contactPhone,
            contactType = roomLocation.contactType?.let(contactTypeConverter::convert),
            status = statusConverter.convert(roomLocation.status),
            address = roomLocation.address?.let(addressConverter::convert),
            gateCode = roomLocation.gateCode,
            propertyType = roomLocation.propertyType?.let(propertyTypeConverter::convert),
            propertyInfo = roomLocation.propertyInfo,
            members = roomLocation.members.map(memberConverter::convert),
            pets = roomLocation.pets.map(petConverter::convert),
            verificationDevices = roomLocation.verificationDevices.map(verificationDevicesRoomConverter::convert),
            sharedWith = roomLocation.sharedWith.map(sharedContactsConverter::convert)
        )
    }

    /**
     * The userId is stamped onto the entity, and getAll, get and getFlow all match on it. A
     * location saved under a different userId is therefore invisible to queries made with the
     * first user's id.
     */
    fun convertBack(
        location: EmergencyLocation,
        userId: String
    ): EmergencyLocationRoomEntity {
        return EmergencyLocationRoomEntity(
            id = location.id,
            ownerId = location.ownerId,
            isOwned = location.isOwned,
            name = location.name,
            status = statusConverter.convertBack(location.status),
            contactType = location.contactType?.let(contactTypeConverter::convertBack),
            contactPhone = location.contactPhone,
            address = location.address?.let(addressConverter::convertBack),
            gateCode = location.gateCode,
            propertyType = location.propertyType?.let(propertyTypeConverter::convertBack),
            propertyInfo = location.propertyInfo,
            members = location.members.map(memberConverter::convertBack),
            pets = location.pets.map(petConverter::convertBack),
            userId = userId,
            verificationDevices = location.verificationDevices.map(verificationDevicesRoomConverter::convertBack),
            sharedWith = location.sharedWith.map(sharedContactsConverter::convertBack)
        )
    }
}
