package com.lansalor.emergencyaccess.domain.location.model

import com.lansalor.location.countrycode.domain.model.CountryCode
import java.io.Serializable

/**
 * The street address of an emergency location. The country code is null when it is not known.
 */
data class Address(
    val line1: String,
    val line2: String,
    val city: String,
    val state: String,
    val zipCode: String,
    val countryCode: CountryCode? = null
) : Serializable {
    companion object {
        /**
         * An address with every line blank and no country code, the start of a new address.
         */
        val empty = Address("", "", "", "", "")
    }
}
