/*
 * Turns a domain EmergencyLocation into a JSONObject by building an
 * EmergencyLocationNetworkEntity, serializing it with Gson and parsing the resulting string with
 * org.json. Address, members and pets go through private helpers, and each member's age is
 * computed from the birthdate against the device clock at call time. Location type and building
 * type are fixed constants whatever the input holds.
 */
package com.lansalor.emergencyaccess.data.location.converter

import com.lansalor.base.function.BaseMapper
import com.lansalor.emergencyaccess.data.location.remote.AddressNetworkEntity
import com.lansalor.emergencyaccess.data.location.remote.EmergencyLocationNetworkEntity
import com.lansalor.emergencyaccess.data.location.remote.LocationMemberNetworkEntity
import com.lansalor.emergencyaccess.data.location.remote.LocationPetNetworkEntity
import com.lansalor.emergencyaccess.domain.location.model.Address
import com.lansalor.emergencyaccess.domain.location.model.BuildingType
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.emergencyaccess.domain.location.model.Gender
import com.lansalor.emergencyaccess.domain.location.model.LocationType
import com.lansalor.emergencyaccess.domain.location.model.Member
import com.lansalor.emergencyaccess.domain.location.model.Pet
import com.lansalor.emergencyaccess.domain.location.model.PropertyType
import com.google.gson.Gson
import org.json.JSONObject
import java.util.Calendar

internal class EmergencyLocationToJsonMapper : BaseMapper<EmergencyLocation, JSONObject> {

    /**
     * Gson skips null fields by default, so a null address, gate code or note leaves the key out
     * of the JSON entirely rather than writing null.
     */
    override fun map(entity: EmergencyLocation): JSONObject = JSONObject(
        Gson().toJson(
            EmergencyLocationNetworkEntity(
                locationId = entity.id,
                ownerId = entity.ownerId,
                locationName = entity.name,
                locationType = LocationType.PROPERTY,
                propertyType = entity.propertyType ?: PropertyType.RESIDENTIAL,
                buildingType = BuildingType.RETAIL,
                address = entity.address?.let { convertAddress(it) },
                gateCode = entity.gateCode,
                additionalInfo = entity.propertyInfo?.additionalNote,
                locationMembers = entity.members.map { convertMember(it) },
                locationPets = entity.pets.map { convertPet(it) },
                verificationDevices = entity.verificationDevices
            )
        )
    )

    private fun convertPet(pet: Pet): LocationPetNetworkEntity = LocationPetNetworkEntity(
        name = pet.name,
        type = pet.type,
        additionalInfo = pet.additionalInfo
    )

    private fun convertMember(member: Member): LocationMemberNetworkEntity = LocationMemberNetworkEntity(
        name = member.name,
        languages = member.languages,
        gender = convertGender(member.gender),
        age = getAge(member.birthdate),
        birthdate = member.birthdate,
        additionalInfo = member.additionalInfo ?: "",
        photo = member.photoUrl
    )

    // Full years between the birthdate and today, one less if this year's birthday hasn't come yet
    private fun getAge(birthdateTimestamp: Long?): Int? {
        // No birthdate means no age, but the null birthdate is still passed through.
        birthdateTimestamp ?: return null
        val birthdate = Calendar.getInstance()
        val now = Calendar.getInstance()
        birthdate.timeInMillis = birthdateTimestamp
        // Both calendars use the default time zone, so a birthdate near midnight can shift a day.
        // Example: born 15 Aug 1990, today 10 Mar 2024 gives diff 34, March is before August, so
        // the age is 33.
        val diff = now[Calendar.YEAR] - birthdate[Calendar.YEAR]
        val birthdayPassed = now[Calendar.MONTH] > birthdate[Calendar.MONTH] ||
            (now[Calendar.MONTH] == birthdate[Calendar.MONTH] &&
                now[Calendar.DAY_OF_MONTH] >= birthdate[Calendar.DAY_OF_MONTH])
        return if (birthdayPassed) diff else diff - 1
    }

    private fun convertAddress(address: Address): AddressNetworkEntity = AddressNetworkEntity(
        addressLine1 = address.line1,
        addressLine2 = address.line2,
        city = address.city,
        state = address.state,
        zipcode = address.zipCode
    )

    /**
     * The when has no else branch, so adding a Gender value stops this from compiling until a
     * string is chosen for it.
     */
    private fun convertGender(gender: Gender): String = when (gender) {
        Gender.Male -> "MALE"
        Gender.Female -> "FEMALE"
        Gender.Other -> "OTHER"
        Gender.DeclineToState -> "DECLINE_TO_STATE"
    }
}
