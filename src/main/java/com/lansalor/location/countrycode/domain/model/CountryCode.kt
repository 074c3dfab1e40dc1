/*
 * Wraps a country code string; createOrNull rejects null, empty and whitespace-only input.
 */
package com.lansalor.location.countrycode.domain.model

@JvmInline
value class CountryCode(val code: String) {
    companion object {
        fun createOrNull(code: String?): CountryCode? =
            if (code.isNullOrBlank()) null else CountryCode(code)
    }
}
