/*
 * Builds the network request body for saving an emergency location from its domain model. map is
 * the entry point: it fills a fixed location type and building type, and defaults the property
 * type to residential. It then hands the address, each member and each pet to private converters.
 * Member ages are computed from the birthdate timestamp against the current date. The mapper holds
 * no state, so one instance can serve every call.
 */
package com.lansalor.emergencyaccess.data.location.remote.converter

import com.lansalor.base.function.BaseMapper
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.LocationMember
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.LocationPet
import com.lansalor.emergencyaccess.data.location.remote.network.model.request.EmergencyLocationRequest
import com.lansalor.emergencyaccess.domain.location.model.Address
import com.lansalor.emergencyaccess.domain.location.model.BuildingType
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.emergencyaccess.domain.location.model.Gender
import com.lansalor.emergencyaccess.domain.location.model.LocationType
import com.lansalor.emergencyaccess.domain.location.model.Member
import com.lansalor.emergencyaccess.domain.location.model.Pet
import com.lansalor.emergencyaccess.domain.location.model.PropertyType
import java.util.Calendar
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.Address as LocationAddress

/**
 * Converter to convert an Emergency Location DomainModel to network model.
 */
class EmergencyLocationToEmergencyLocationRequestMapper :
    BaseMapper<EmergencyLocation, EmergencyLocationRequest> {
    /**
     * A missing property type is sent as RESIDENTIAL, a null address stays null, and
     * additionalInfo is null when propertyInfo is null. Empty member or pet lists map to empty
     * lists, not null.
     */
    override fun map(entity: EmergencyLocation) = entity.run {
        EmergencyLocationRequest(
            ownerId = ownerId,
            locationId = id,
            locationName = name,
            locationType = LocationType.PROPERTY.toString(),
            propertyType = (propertyType ?: PropertyType.RESIDENTIAL).toString(),
            buildingType = BuildingType.RETAIL.toString(),
            address = address?.let { convertAddress(it) },
            gateCode = gateCode,
            additionalInfo = propertyInfo?.additionalNote,
            locationMembers = members.map { convertToLocationMemberRequest(it) },
            locationPets = pets.map { convertToRequestLocationPet(it) }
        )
    }

    /**
     * Only the country code value is sent; a null countryCode becomes an empty string, while the
     * other address fields pass through unchanged, nulls included.
     */
    private fun convertAddress(address: Address) = address.run {
        LocationAddress(
            firstAddressLine = line1,
            secondAddressLine = line2,
            city = city,
            state = state,
            zipCode = zipCode,
            countryCode = countryCode?.code.orEmpty()
        )
    }

    /**
     * A null additionalInfo is sent as an empty string.
     */
    private fun convertToLocationMemberRequest(member: Member) = member.run {
        // The raw birthdate is sent alongside a derived age string, and a null birthdate leaves
        // age null. For example, a birthdate in July 2000 gives "23" when the call happens in
        // April 2024.
        LocationMember(
            name = name,
            languages = languages,
            gender = gender.convertGender(),
            age = member.birthdate.getAge()?.toString(),
            birthDate = birthdate,
            photoUrl = photoUrl,
            additionalInfo = additionalInfo.orEmpty()
        )
    }

    /**
     * The domain pet carries no service-animal or aggressive flag; both are always sent as null.
     */
    private fun convertToRequestLocationPet(pet: Pet) = pet.run {
        LocationPet(
            name = name,
            typeOfPet = type,
            additionalInfo = additionalInfo,
            isServiceAnimal = null,
            isAggressive = null
        )
    }

    /**
     * The when is used as an expression, so it must cover every Gender value; adding a value to
     * Gender needs a matching string here.
     */
    private fun Gender.convertGender() = when (this) {
        Gender.Male -> "MALE"
        Gender.Female -> "FEMALE"
        Gender.Other -> "OTHER"
        Gender.DeclineToState -> "DECLINE_TO_STATE"
    }

    /**
     * The receiver is read as epoch milliseconds and compared in the device's default time zone
     * and calendar, so the result can change around midnight. A null timestamp returns null
     * without reading the clock.
     */
    private fun Long?.getAge(): Int? {
        val timestamp = this
        if (timestamp == null) return null
        val today = Calendar.getInstance()
        val dob = Calendar.getInstance()
        dob.timeInMillis = timestamp
        // Subtracts one year if today's month and day come before the birth month and day. For
        // example, birth July 18 2000 and today April 9 2024 gives 24 - 1 = 23.
        var age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) ||
            (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) &&
                today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))
        ) {
            age--
        }
        return age
    }
}
