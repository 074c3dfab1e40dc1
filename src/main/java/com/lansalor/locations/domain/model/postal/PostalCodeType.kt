/*
 * Maps each postal code kind to the Android input type flags for the field that edits it.
 */
package com.lansalor.locations.domain.model.postal

import android.text.InputType

/**
 * Different types of postal codes.
 */
enum class PostalCodeType(val inputType: Int) {
    NUMERIC(InputType.TYPE_CLASS_NUMBER),
    /**
     * Flags are OR-ed together: a text keyboard, all characters capitalised, and the postal
     * address variation.
     */
    TEXT(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
}
