package com.lansalor.app.settings.locations.edit.domain.data.source

import com.lansalor.app.settings.locations.edit.domain.data.model.CountryStatesName
import com.lansalor.location.countrycode.domain.model.CountryCode
import com.lansalor.location.countrycode.domain.model.State

/**
 * Local store of which states list each country uses, and of the states of each list.
 */
interface LocalCountryStatesNameDataSource {

    /** The stored states of this list; empty when none are stored. */
    fun get(countryStateNames: CountryStatesName): List<State>

    fun set(countryStateNames: CountryStatesName, states: List<State>)

    fun contains(input: CountryStatesName): Boolean

    /** The states list of this country; null when the country has none stored. */
    fun get(countryCode: CountryCode): CountryStatesName?

    fun set(countryCode: CountryCode, value: CountryStatesName)

    /** True while no country's states list is stored. */
    val isEmpty: Boolean
}
