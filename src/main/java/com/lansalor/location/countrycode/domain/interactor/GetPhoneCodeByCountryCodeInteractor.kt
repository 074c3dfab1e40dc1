/*
 * Maps a country code string to its international dialling prefix, pairing the numeric value with
 * a display label. The lookup is an exact, case-sensitive match on three codes, and any other
 * input, such as lowercase "au", gets the United States entry.
 */
package com.lansalor.location.countrycode.domain.interactor

import com.lansalor.location.countrycode.domain.model.PhoneNumberPrefix
import javax.inject.Inject

class GetPhoneCodeByCountryCodeInteractor @Inject constructor() {
    operator fun invoke(countryCode: String): PhoneNumberPrefix {
        return mapCountryCodeToPhoneNumberPrefix(countryCode)
    }

    private fun mapCountryCodeToPhoneNumberPrefix(countryCode: String): PhoneNumberPrefix {
        // Canada and the default both use prefix 1, so only the label tells them apart.
        return when (countryCode) {
            "AU" -> PhoneNumberPrefix(
                phoneNumberPrefixValue = 61,
                phoneNumberPrefixStringRepresentation = "+61 (Australia)"
            )

            "CA" -> PhoneNumberPrefix(
                phoneNumberPrefixValue = 1,
                phoneNumberPrefixStringRepresentation = "+1 (Canada)"
            )

            "NZ" -> PhoneNumberPrefix(
                phoneNumberPrefixValue = 64,
                phoneNumberPrefixStringRepresentation = "+64 (New Zealand)"
            )

            else -> PhoneNumberPrefix(
                phoneNumberPrefixValue = 1,
                phoneNumberPrefixStringRepresentation = "+1 (United States)"
            )
        }
    }
}
