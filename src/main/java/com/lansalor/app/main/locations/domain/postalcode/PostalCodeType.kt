/*
 * Pairs each postal code kind with Android InputType flags for an input field; TEXT also forces
 * capital letters.
 */
package com.lansalor.app.main.locations.domain.postalcode

import android.text.InputType

enum class PostalCodeType(val inputType: Int) {
    NUMERIC(InputType.TYPE_CLASS_NUMBER),
    TEXT(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or
            InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
}
