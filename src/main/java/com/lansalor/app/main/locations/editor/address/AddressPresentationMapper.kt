package com.lansalor.app.main.locations.editor.address

import com.lansalor.emergencyaccess.domain.location.model.Address as DomainAddress

/**
 * An emergency location's address in the form the location editor edits. A missing country code
 * becomes an empty string.
 */
fun DomainAddress.toPresentation(): Address = Address(
    countryCode = countryCode?.code.orEmpty(),
    streetAddress1 = line1,
    streetAddress2 = line2,
    state = state,
    city = city,
    zipCode = zipCode
)
