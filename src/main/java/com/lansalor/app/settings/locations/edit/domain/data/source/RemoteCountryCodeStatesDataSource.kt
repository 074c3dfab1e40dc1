package com.lansalor.app.settings.locations.edit.domain.data.source

import com.lansalor.app.settings.locations.edit.domain.data.model.CountryStatesName
import com.lansalor.location.countrycode.domain.model.CountryCode
import com.lansalor.location.countrycode.domain.model.State

/**
 * Fetches from the cloud which states list each country uses, and the states of one list.
 */
interface RemoteCountryCodeStatesDataSource {

    suspend fun fetchCountries(): Set<Pair<CountryCode, CountryStatesName>>

    suspend fun fetchCountries(input: CountryStatesName): List<State>
}
