package com.lansalor.location.countrycode.domain.interactor

import com.lansalor.location.countrycode.domain.model.CountryCode
import com.lansalor.location.countrycode.domain.model.UserSelectableStatesMode

/**
 * Interface to get states mode based on the country.
 */
interface GetStatesModeByCountryCodeInteractor {
    /**
     * Null input is allowed, and each implementation picks the mode when no country is known.
     */
    suspend fun execute(input: CountryCode?): UserSelectableStatesMode
}
