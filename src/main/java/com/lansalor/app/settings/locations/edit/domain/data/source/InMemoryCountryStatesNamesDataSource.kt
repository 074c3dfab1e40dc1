/*
 * Caches two independent lookups in maps that are weakly keyed by default. One map holds states
 * per CountryStatesName, and the other holds the CountryStatesName for each CountryCode.
 */
package com.lansalor.app.settings.locations.edit.domain.data.source

import com.lansalor.app.settings.locations.edit.domain.data.model.CountryStatesName
import com.lansalor.location.countrycode.domain.model.CountryCode
import com.lansalor.location.countrycode.domain.model.State
import java.util.WeakHashMap

/**
 * In-Memory implementation of the [LocalCountryStatesNameDataSource] which implements approach of using
 * hash maps. By default the values are stored in [WeakHashMap]s.
 */
class InMemoryCountryStatesNamesDataSource(
    private val statesStorage: MutableMap<CountryStatesName, List<State>> = WeakHashMap(),
    private val countryStatesNamesStorage: MutableMap<CountryCode, CountryStatesName> = WeakHashMap()
) : LocalCountryStatesNameDataSource {

    /**
     * A missing key returns an empty list, so contains is the only way to tell an uncached name
     * from one cached with no states.
     */
    override fun get(countryStateNames: CountryStatesName): List<State> = statesStorage[countryStateNames]
        ?: emptyList()

    /**
     * Overwrites any list already stored for the same name.
     */
    override fun set(countryStateNames: CountryStatesName, states: List<State>) {
        statesStorage[countryStateNames] = states
    }

    override fun contains(input: CountryStatesName): Boolean = input in statesStorage

    override fun get(countryCode: CountryCode): CountryStatesName? = countryStatesNamesStorage[countryCode]

    override fun set(countryCode: CountryCode, value: CountryStatesName) {
        countryStatesNamesStorage[countryCode] = value
    }

    /**
     * Checks only the country map, so cached states do not make the source non-empty.
     */
    override val isEmpty: Boolean
        get() = countryStatesNamesStorage.isEmpty()
}
