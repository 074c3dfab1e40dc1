package com.lansalor.app.main.locations.editor.address

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A location's postal address as the location editor edits it. state is the state's code.
 */
@Parcelize
data class Address(
    val countryCode: String,
    val streetAddress1: String,
    val streetAddress2: String?,
    val state: String,
    val city: String,
    val zipCode: String
) : Parcelable
