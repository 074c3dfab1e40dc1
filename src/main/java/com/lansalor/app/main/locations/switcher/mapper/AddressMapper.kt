package com.lansalor.app.main.locations.switcher.mapper

import com.lansalor.locations.domain.model.Address

/**
 * One-line form of the address for titles: the parts that have text, comma separated, state and
 * zip together; the country code is left out. Null when every part is blank.
 */
fun Address.toHumanReadableString(): String? =
    listOf(addressLine1, addressLine2, city, "$state $zip".trim())
        .filter { it.isNotBlank() }
        .joinToString(", ")
        .ifEmpty { null }
