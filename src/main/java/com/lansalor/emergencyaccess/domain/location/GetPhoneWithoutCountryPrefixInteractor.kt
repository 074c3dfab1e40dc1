package com.lansalor.emergencyaccess.domain.location

import javax.inject.Inject

class GetPhoneWithoutCountryPrefixInteractor @Inject constructor() {

    /**
     * The phone number with its leading country prefix (the prefix digits, with or without a
     * leading "+") taken off. A number that does not start with the prefix is returned as it is.
     */
    operator fun invoke(phone: String, countryPrefix: Int): String {
        val prefix = countryPrefix.toString()
        val digits = phone.removePrefix("+")
        return if (digits.startsWith(prefix)) digits.removePrefix(prefix) else phone
    }
}
