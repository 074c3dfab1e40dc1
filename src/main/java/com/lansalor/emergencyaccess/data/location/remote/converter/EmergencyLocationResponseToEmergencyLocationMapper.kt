/*
 * Turns a server EmergencyLocationResponse into a domain EmergencyLocation, as seen by the user id
 * given at construction. Ownership and the resulting status both depend on comparing the
 * response's ownerId with that id. Private helpers translate each string code (status, contact
 * type, property type, gender) and each nested network object (address, member, pet, device,
 * contact) into its domain type. Null lists become empty lists and several null strings become "".
 * An unsupported status, contact type or property type throws IllegalStateException, so one bad
 * nested record fails the whole location.
 */
package com.lansalor.emergencyaccess.data.location.remote.converter

import com.lansalor.base.function.BaseMapper
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.ContactDetails
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.LocationMember
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.LocationPet
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.VerificationDevice
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.Address as NetworkAddress
import com.lansalor.emergencyaccess.data.location.remote.network.model.response.EmergencyLocationResponse
import com.lansalor.emergencyaccess.domain.location.model.Address
import com.lansalor.location.countrycode.domain.model.CountryCode
import com.lansalor.emergencyaccess.domain.location.model.Contact
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.emergencyaccess.domain.location.model.Gender
import com.lansalor.emergencyaccess.domain.location.model.Member
import com.lansalor.emergencyaccess.domain.location.model.Pet
import com.lansalor.emergencyaccess.domain.location.model.PropertyInfo
import com.lansalor.emergencyaccess.domain.location.model.PropertyType
import com.lansalor.emergencyaccess.domain.location.model.Status
import com.lansalor.emergencyaccess.domain.location.model.VerificationType
import com.lansalor.emergencyaccess.domain.location.model.VerificationDevice as DomainVerificationDevice

/**
 * A location counts as owned only when its ownerId equals userId exactly.
 */
class EmergencyLocationResponseToEmergencyLocationMapper(
    private val userId: String
) : BaseMapper<EmergencyLocationResponse, EmergencyLocation> {

    companion object {
        /**
         * Compared case-sensitively with contactDetails.verificationStatus; if contactDetails is
         * null, the comparison is false and the contact counts as unverified.
         */
        private const val VERIFICATION_STATUS_VERIFIED = "VERIFIED"
    }

    /**
     * Example: a status of "ACTIVE" with an ownerId that differs from userId and a
     * verificationStatus of "VERIFIED" gives ACTIVE. With contactDetails null, the same input
     * gives ONBOARDING, and contactPhone and contactType are null. The gate code is stored twice,
     * raw in gateCode and defaulted to "" inside PropertyInfo.
     */
    override fun map(entity: EmergencyLocationResponse): EmergencyLocation {
        return EmergencyLocation(
            id = entity.locationId,
            ownerId = entity.ownerId,
            isOwned = entity.ownerId == userId,
            name = entity.locationName,
            contactPhone = entity.contactDetails?.phoneNumber,
            contactType = entity.contactDetails?.contactType?.let { convertContactType(it) },
            status = convertStatus(
                entity.status,
                entity.ownerId == userId,
                entity.contactDetails?.verificationStatus == VERIFICATION_STATUS_VERIFIED
            ),
            address = entity.address?.let { convertToDomainAddress(it) },
            gateCode = entity.gateCode,
            propertyType = convertPropertyType(entity.propertyType),
            propertyInfo = PropertyInfo(entity.gateCode ?: "", entity.additionalInfo ?: ""),
            members = entity.locationMembers?.map { convertToMember(it) } ?: listOf(),
            pets = entity.locationPets?.map { convertToPet(it) } ?: listOf(),
            verificationDevices = entity.verificationDevices?.map { convertToDomainVerificationDevice(it) } ?: listOf(),
            sharedWith = entity.sharedWith?.map { convertToContact(it) } ?: listOf()
        )
    }

    /**
     * Matching is exact and case-sensitive, so "owner" throws instead of mapping to OWNER.
     */
    private fun convertContactType(contactTypeString: String): ContactType = when (contactTypeString) {
        "OWNER" -> ContactType.OWNER
        "ADMIN" -> ContactType.ADMIN
        "EMERGENCY" -> ContactType.EMERGENCY
        "FRIEND" -> ContactType.FRIEND
        else -> throw IllegalStateException("Unsupported contact type: $contactTypeString")
    }

    // An active location that is not owned stays onboarding until the contact is verified
    private fun convertStatus(statusString: String, isOwned: Boolean, isContactVerified: Boolean): Status = when (statusString) {
        "ONBOARDING" -> Status.ONBOARDING
        "ACTIVE" -> if (isOwned || isContactVerified) Status.ACTIVE else Status.ONBOARDING
        "INACTIVE" -> Status.INACTIVE
        else -> throw IllegalStateException("Unsupported location status: $statusString")
    }

    /**
     * A missing second address line becomes ""; the country code string is passed to
     * CountryCode.createOrNull rather than stored as is.
     */
    private fun convertToDomainAddress(address: NetworkAddress) = Address(
        line1 = address.firstAddressLine,
        line2 = address.secondAddressLine ?: "",
        city = address.city,
        state = address.state,
        zipCode = address.zipCode,
        countryCode = CountryCode.createOrNull(address.countryCode)
    )

    /**
     * Each shared-with contact gets an empty locations list and a phone of "" when none is sent. A
     * null contact type stays null, while an unknown one throws.
     */
    private fun convertToContact(contactDetails: ContactDetails) = Contact(
        firstName = contactDetails.firstName,
        lastName = contactDetails.lastName,
        userId = Contact.Identifier(contactDetails.userId),
        locations = listOf(),
        phone = contactDetails.phoneNumber ?: "",
        contactType = contactDetails.contactType?.let { convertContactType(it) }
    )

    /**
     * The code is uppercased first, so "business" or "Business" both map to BUSINESS. A null code
     * returns null, and any other value throws.
     */
    private fun convertPropertyType(propertyTypeString: String?): PropertyType? {
        return when (propertyTypeString?.uppercase()) {
            "RESIDENTIAL" -> PropertyType.RESIDENTIAL
            "BUSINESS" -> PropertyType.BUSINESS
            null -> null
            else -> throw IllegalStateException("Unsupported property type string: $propertyTypeString")
        }
    }

    /**
     * A null languages list becomes empty, and the gender string goes through convertGender, so it
     * never throws here.
     */
    private fun convertToMember(member: LocationMember) = Member(
        name = member.name,
        birthdate = member.birthDate,
        gender = convertGender(member.gender),
        languages = member.languages ?: listOf(),
        photoUrl = member.photoUrl,
        additionalInfo = member.additionalInfo
    )

    /**
     * Name, type and additionalInfo are carried over; missing additionalInfo becomes empty.
     */
    private fun convertToPet(pet: LocationPet) = Pet(
        name = pet.name,
        type = pet.typeOfPet,
        additionalInfo = pet.additionalInfo ?: ""
    )

    /**
     * Missing deviceId, clientId and modelId become ""; requestedBy is passed through unchanged.
     */
    private fun convertToDomainVerificationDevice(device: VerificationDevice) = DomainVerificationDevice(
        deviceId = device.deviceId ?: "",
        verificationType = VerificationType.valueOf(device.verificationType ?: ""),
        clientId = device.clientId ?: "",
        modelId = device.modelId ?: "",
        requestedBy = device.requestedBy
    )

    /**
     * Matching is case-insensitive, for example "MALE" gives Male. Null or any unrecognised value
     * falls back to DeclineToState instead of throwing.
     */
    private fun convertGender(gender: String?): Gender = when (gender?.lowercase()) {
        "male" -> Gender.Male
        "female" -> Gender.Female
        "other" -> Gender.Other
        else -> Gender.DeclineToState
    }
}
