package com.lansalor.app.settings.locations.edit.domain.data.repository

import com.lansalor.app.utils.localization.address.GetLocalizedAddressMetadataInteractor
import com.lansalor.location.countrycode.domain.model.AddressMetadata
import com.lansalor.location.countrycode.domain.repository.AddressMetadataRepository

/**
 * Looks the country's address metadata up in the cloud's "countrycodes" content on each call.
 */
class AddressMetadataRepositoryImpl(
    private val addressMetadataJsonConverter: AddressMetadataJsonConverter
) : AddressMetadataRepository {

    override suspend fun getAddressMetadataByCountryCode(countryCode: String): AddressMetadata =
        GetLocalizedAddressMetadataInteractor(countryCode, addressMetadataJsonConverter)()
}
