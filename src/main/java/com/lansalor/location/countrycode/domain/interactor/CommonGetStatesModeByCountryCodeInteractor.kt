/*
 * Chooses how a state is entered for a country. A missing country goes straight to manual entry,
 * and otherwise the repository decides between manual entry and a selection list.
 */
package com.lansalor.location.countrycode.domain.interactor

import com.lansalor.location.countrycode.domain.model.CountryCode
import com.lansalor.location.countrycode.domain.model.UserSelectableStatesMode
import com.lansalor.location.countrycode.domain.repository.CountryStateNamesRepository

internal class CommonGetStatesModeByCountryCodeInteractor(
    private val countryStateNamesRepository: CountryStateNamesRepository
) : GetStatesModeByCountryCodeInteractor {
    override suspend fun execute(input: CountryCode?): UserSelectableStatesMode {
        if (input == null) {
            return UserSelectableStatesMode.ManualEntry
        }
        // The repository's result is returned unchanged.
        return countryStateNamesRepository.getCountryStatesNames(input)
    }
}
