package com.lansalor.app.main.locations.domain

import com.lansalor.app.utils.VuezoneModel

/**
 * True when the account's country is one of [whiteListCountryCodes]; codes are compared ignoring
 * case.
 */
class CheckUserFromWhiteListCountriesInteractor(
    private val whiteListCountryCodes: Collection<String>
) {
    operator fun invoke(): Boolean {
        val userCountry = VuezoneModel.getUserCountry() ?: return false
        return whiteListCountryCodes.any { it.equals(userCountry, ignoreCase = true) }
    }
}
