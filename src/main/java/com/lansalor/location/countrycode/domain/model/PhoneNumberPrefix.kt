package com.lansalor.location.countrycode.domain.model

/**
 * This data class represents a phone number prefix value.
 */
data class PhoneNumberPrefix(
    val phoneNumberPrefixValue: Int,
    val phoneNumberPrefixStringRepresentation: String,
)
