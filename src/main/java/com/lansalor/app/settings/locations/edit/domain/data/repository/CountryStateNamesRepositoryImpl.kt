/*
 * Decides how a user picks a state for a given country, keeping a local cache in front of a remote
 * source. On an empty cache, a call first loads the whole country-to-states-name mapping. The
 * resolved states name then keys a second lookup for the state list itself, which is fetched
 * remotely and cached when it is missing.
 */
package com.lansalor.app.settings.locations.edit.domain.data.repository

import com.lansalor.app.settings.locations.edit.domain.data.model.CountryStatesName
import com.lansalor.app.settings.locations.edit.domain.data.source.LocalCountryStatesNameDataSource
import com.lansalor.app.settings.locations.edit.domain.data.source.RemoteCountryCodeStatesDataSource
import com.lansalor.location.countrycode.domain.model.CountryCode
import com.lansalor.location.countrycode.domain.model.UserSelectableStatesMode
import com.lansalor.location.countrycode.domain.repository.CountryStateNamesRepository

class CountryStateNamesRepositoryImpl(
    private val localDataSource: LocalCountryStatesNameDataSource,
    private val remoteDataSource: RemoteCountryCodeStatesDataSource
) : CountryStateNamesRepository {

    /**
     * Returns ManualEntry when the country has no states name or its list is empty, otherwise a
     * SelectionList of the distinct states.
     */
    override suspend fun getCountryStatesNames(countryCode: CountryCode): UserSelectableStatesMode {

        if (localDataSource.isEmpty) {// nothing cached yet, fetch from network
            fetchCountryStatesNames()
        }
        val statesName: CountryStatesName? = localDataSource.get(countryCode)

        if (statesName == null) {
            return UserSelectableStatesMode.ManualEntry
        } else {
            val states = if (localDataSource.contains(statesName).not()) {//states not in cache, fetch from network
                remoteDataSource.fetchCountries(statesName)
                    .also { if (it.isNotEmpty()) localDataSource.set(statesName, it) }
            } else {
                localDataSource.get(statesName)
            }
            // Empty lists are never cached, so a country whose remote list comes back empty is
            // fetched again on every call. toSet drops any duplicate state names.
            val userSelectableStatesMode = states
                .takeIf { it.isNotEmpty() }
                ?.toSet()
                ?.let { UserSelectableStatesMode.SelectionList(it) }
                ?: UserSelectableStatesMode.ManualEntry
            return userSelectableStatesMode
        }

    }


    /**
     * Runs only while the cache is empty, so an empty remote mapping leaves it empty and triggers
     * another full fetch on the next call.
     */
    private suspend fun fetchCountryStatesNames() {
        val countryStatesNames = remoteDataSource.fetchCountries()

        countryStatesNames.forEach { (countryCode, statesNames) ->
            localDataSource.set(countryCode, statesNames)
        }
    }
}
