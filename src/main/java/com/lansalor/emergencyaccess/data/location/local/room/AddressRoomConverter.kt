/*
 * Maps addresses between the Room entity and the domain model, copying the text fields as they
 * are. Where the country code is missing or rejected, both directions use the user's country code
 * from the interactor, so convertBack writes a code even when the domain address has none.
 */
package com.lansalor.emergencyaccess.data.location.local.room

import com.lansalor.emergencyaccess.data.location.local.room.entity.AddressRoomEntity
import com.lansalor.emergencyaccess.domain.location.model.Address
import com.lansalor.emergencyaccess.domain.user.GetUserCountryCodeInteractor
import com.lansalor.location.countrycode.domain.model.CountryCode

class AddressRoomConverter(
    private val userCountryCodeInteractor: GetUserCountryCodeInteractor
) {

    fun convert(roomAddress: AddressRoomEntity): Address {
        // When CountryCode.createOrNull returns null for the stored code, the elvis operator
        // substitutes the user's current country code.
        return Address(
            line1 = roomAddress.line1,
            line2 = roomAddress.line2,
            city = roomAddress.city,
            state = roomAddress.state,
            zipCode = roomAddress.zipCode,
            countryCode = CountryCode.createOrNull(roomAddress.countryCode)
                ?: getUserCountryCode()
        )
    }

    fun convertBack(address: Address): AddressRoomEntity {
        return AddressRoomEntity(
            line1 = address.line1,
            line2 = address.line2,
            city = address.city,
            state = address.state,
            zipCode = address.zipCode,
            countryCode = address.countryCode?.code ?: getUserCountryCode().code
        )
    }

    private fun getUserCountryCode(): CountryCode {
        // The interactor's result goes straight into the CountryCode constructor, not
        // createOrNull, so this fallback value gets no null-returning check.
        return CountryCode(userCountryCodeInteractor.invoke())
    }
}
