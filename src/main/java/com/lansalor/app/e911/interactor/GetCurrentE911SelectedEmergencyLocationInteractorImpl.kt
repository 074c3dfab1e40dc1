/*
 * Builds the domain EmergencyLocation for a user location in three steps. It looks up the user
 * location in cache, reads its e911LocationId, then fetches the stored emergency location for that
 * id and maps it field by field.
 */
package com.lansalor.app.e911.interactor

import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.emergencyaccess.domain.location.GetCurrentE911SelectedEmergencyLocationInteractor
import com.lansalor.emergencyaccess.domain.location.model.Address
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.emergencyaccess.domain.location.model.Status
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.location.countrycode.domain.model.CountryCode

/**
 * The country code comes from CountryCode.createOrNull, so it may be null while every other
 * address field falls back to an empty string.
 */
class GetCurrentE911SelectedEmergencyLocationInteractorImpl(
    private val userLocationsRepository: UserLocationsRepository,
    private val e911LocationStorage: E911LocationStorage
) : GetCurrentE911SelectedEmergencyLocationInteractor {

    // region [2 FUNCTION]
    override suspend operator fun invoke(userLocationId: String): EmergencyLocation {
        // The lookup result is nullable and is handled by the safe call below.
        val userLocation = GetUserLocationByIdFromCacheInteractor(userLocationsRepository).invoke(userLocationId)

        // Null when the user location was not found or has no e911LocationId; a null id is still
        // passed on to storage.
        val e911LocationId = userLocation?.e911LocationId

        // The result is used without a null check, so getEmergencyLocation alone decides what a
        // null or unknown id yields.
        val emergencyLocation = e911LocationStorage.getEmergencyLocation(e911LocationId)

        // Only id, name, phone and address come from storage; missing text becomes empty strings,
        // status is always ACTIVE, isOwned false and all lists empty.
        return EmergencyLocation(
            id = emergencyLocation.id,
            ownerId = emergencyLocation.userId ?: "",
            isOwned = false,
            name = emergencyLocation.name ?: "",
            contactPhone = emergencyLocation.phoneNumber ?: "",
            contactType = null,
            status = Status.ACTIVE,
            address = Address(
                line1 = emergencyLocation.address1 ?: "",
                line2 = emergencyLocation.address2 ?: "",
                city = emergencyLocation.city ?: "",
                state = emergencyLocation.state ?: "",
                zipCode = emergencyLocation.postalCode ?: "",
                countryCode = CountryCode.createOrNull(emergencyLocation.country)
            ),
            gateCode = null,
            propertyType = null,
            propertyInfo = null,
            members = emptyList(),
            pets = emptyList(),
            verificationDevices = emptyList(),
            sharedWith = emptyList()
        )
    }
    // endregion
}
