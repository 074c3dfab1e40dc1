package com.lansalor.location.countrycode.domain.interactor

import com.lansalor.location.countrycode.domain.model.AddressMetadata
import com.lansalor.location.countrycode.domain.repository.AddressMetadataRepository

/**
 * Overrides the nullable interface return type with a non-null one, so this implementation never
 * returns null itself. The country code goes to the repository unchanged, with no blank check.
 */
internal class CommonGetLocalizedAddressMetadataInteractor(
    private val addressMetadataRepository: AddressMetadataRepository
) : GetLocalizedAddressMetadataInteractor {
    /**
     * This function is responsible for fetching the localized address metadata based on the country code.
     * It uses [AddressMetadataRepository] to get the metadata.
     *
     * @param countryCode The country code for which the address metadata is requested.
     * @return An instance of [AddressMetadata] containing the country code, country name, zip code, and state.
     */
    override suspend fun invoke(countryCode: String): AddressMetadata = addressMetadataRepository.getAddressMetadataByCountryCode(countryCode)
}
