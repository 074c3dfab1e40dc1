/*
 * Picks numeric postal code input only for country code "US", and text input for every other code.
 */
package com.lansalor.app.main.locations.domain.postalcode

class GetPostalCodeTypeInteractor(private val countryCode: String) {

    operator fun invoke(): PostalCodeType = if (countryCode == "US") PostalCodeType.NUMERIC else PostalCodeType.TEXT

}
