package com.lansalor.location.countrycode.domain.interactor

import com.lansalor.location.countrycode.domain.model.AddressMetadata

/**
 * Interface to get a localized address metadata based on a country code.
 */
interface GetLocalizedAddressMetadataInteractor {
    /**
     * The contract allows null, so callers must handle a missing result.
     */
    suspend operator fun invoke(countryCode: String): AddressMetadata?
}
