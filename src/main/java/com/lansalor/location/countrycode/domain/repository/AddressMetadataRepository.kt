package com.lansalor.location.countrycode.domain.repository

import com.lansalor.location.countrycode.domain.model.AddressMetadata

/** Manages metadata related to addresses. */
public interface AddressMetadataRepository {

    /**
     * Retrieves address metadata based on the provided country code.
     *
     * @param countryCode The country code to look up.
     * @return The address metadata associated with the specified country code.
     */
    suspend fun getAddressMetadataByCountryCode(countryCode: String): AddressMetadata
}
