/*
 * Holds a postal address as six non-null strings.
 */
package com.lansalor.locations.domain.model

data class Address
(
    val addressLine1 : String,
    val addressLine2 : String,
    val countryCode : String,
    val state : String,
    val city : String,
    val zip : String
)
{
    // True if either street line has any character, spaces included.
    fun isNotEmptyAddressLine() : Boolean
    {
        return (addressLine1.isNotEmpty() || addressLine2.isNotEmpty())
    }
}
