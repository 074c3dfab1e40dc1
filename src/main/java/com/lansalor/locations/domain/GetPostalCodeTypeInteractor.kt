/*
 * Chooses the postal code input type from a country code.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.domain.model.postal.PostalCodeType

class GetPostalCodeTypeInteractor {

    companion object {
        private const val DEFAULT_COUNTRY_CODE = "US"
    }

    operator fun invoke(countryCode: String): PostalCodeType {
        // Only an exact, case-sensitive "US" gives NUMERIC; "us", "CA" or an empty code all give
        // TEXT.
        return if (countryCode == DEFAULT_COUNTRY_CODE) {
            PostalCodeType.NUMERIC
        } else {
            PostalCodeType.TEXT
        }
    }
}
