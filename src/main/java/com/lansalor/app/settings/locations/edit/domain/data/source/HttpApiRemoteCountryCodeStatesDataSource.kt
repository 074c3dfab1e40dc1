/*
 * Downloads the country list and per-country state lists as static content from HttpApi, turning
 * its callback into suspend functions through suspendCoroutine. The parameterless fetchCountries
 * pairs each country code with the CountryStatesName that names that country's states content. The
 * second fetchCountries takes one such name, requests the content it names and parses it into
 * State objects. Each callback resumes its continuation once. An unsuccessful response or a parse
 * exception gives an empty result rather than an error.
 */
package com.lansalor.app.settings.locations.edit.domain.data.source

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.settings.locations.edit.domain.data.model.CountryStatesName
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.utils.parse.JsonMapper
import com.lansalor.location.countrycode.domain.model.CountryCode
import com.lansalor.location.countrycode.domain.model.State
import kotlin.Pair
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray
import org.json.JSONObject

/**
 * [RemoteCountryCodeStatesDataSource] which gets data from [HttpApi].
 */
class HttpApiRemoteCountryCodeStatesDataSource(private val httpApi: HttpApi = HttpApi.getInstance()): RemoteCountryCodeStatesDataSource {

    /**
     * Keys used to request and parse the static content.
     */
    companion object {

        /**
         * Name of the static content which holds the country codes list.
         */
        private const val COUNTRY_CODES_KEY = "countrycodes"

        /**
         * Key which define a key name of the country identifier code in result set of [COUNTRY_CODES_KEY].
         */
        private const val CODE_KEY = "code"

        /**
         * Key which define a key name of states name in result set of [COUNTRY_CODES_KEY].
         */
        private const val STATES_NAME_KEY = "statesName"

        /**
         * Key which define a key name of the state name in the states result set.
         */
        private const val NAME_KEY = "name"
    }

    /**
     * Resolves to the set of country code and states name pairs, or an empty set when the request
     * fails or any exception is thrown while parsing.
     */
    override suspend fun fetchCountries(): Set<Pair<CountryCode, CountryStatesName>> = suspendCoroutine { continuation ->
        val result = mutableSetOf<Pair<CountryCode, CountryStatesName>>()

        // The response processor resumes the suspended coroutine in both branches, because a
        // coroutine started by suspendCoroutine stays suspended until it is resumed.
        httpApi.getStaticContent(COUNTRY_CODES_KEY, IAsyncResponseProcessor { isSuccess, _, content ->
            var data: String?
            when{
                isSuccess -> {
                    data = content

                    try {
                    val objArray = JSONArray(data)
                    val list: List<JSONObject> = JsonMapper.mapToListOfJSONObjects(objArray)
                    for (`object` in list) {
                        // optString returns an empty string for a missing key, so a missing or
                        // blank code is treated like an absent one and becomes null.
                        val countryCode = `object`.optString(CODE_KEY).takeIf(String::isNotBlank)?.let(::CountryCode)
                        val countryStatesName = `object`.optString(STATES_NAME_KEY).takeIf(String::isNotBlank)?.let(CountryStatesName::createOrNull)
                        // An entry missing either value is skipped on its own, so
                        // {"code":"","statesName":"x"} is dropped while the other entries are
                        // kept.
                        if (countryCode != null && countryStatesName != null) {
                            result.add(countryCode to countryStatesName)
                        }
                    }
                    } catch (e: Exception) {
                        // A parse failure discards pairs already collected, so callers never get a
                        // partial list.
                        result.clear()
                    }

                    continuation.resume(result)
                }
                else -> {
                    continuation.resume(emptySet())
                }
            }
        })

    }

    /**
     * Uses the states name as the static content key, so it relies on a name taken from the
     * parameterless fetchCountries.
     */
    override suspend fun fetchCountries(input: CountryStatesName): List<State> = suspendCoroutine {continuation ->
        httpApi.getStaticContent(input.statesName, IAsyncResponseProcessor {
            isSuccess, _, content ->
            when {
                isSuccess -> {
                    val data = content
                    val states = mutableListOf<State>()
                    try {
                    JSONArray(data).let{
                        JsonMapper.mapToListOfJSONObjects(it).forEach {
                            // As with countries, a blank or missing code or name drops only that
                            // entry.
                            val code = it.optString(CODE_KEY).takeIf(String::isNotBlank)?.let(State::Code)
                            val name = it.optString(NAME_KEY).takeIf(String::isNotBlank)
                            if (code != null && name != null) {
                                states.add(State(code, name))
                            }
                        }
                    }
                    } catch (e: Exception) {
                        // Clearing on failure means a malformed response yields an empty list
                        // instead of a partial one.
                        states.clear()
                    }

                    continuation.resume(states)
                }

                else -> {
                    continuation.resume(emptyList())
                }
            }

        })
    }
}
