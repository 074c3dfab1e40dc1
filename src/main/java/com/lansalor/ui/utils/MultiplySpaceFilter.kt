package com.lansalor.ui.utils

import android.text.InputFilter
import android.text.Spanned

class MultiplySpaceFilter : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {

        // try to cover clipboard variant
        for (i in start until end) {
            if (Character.isWhitespace(source[0]) && dstart == 0)
                return ""
        }

        val destination = dest?.toString()
        // Returning "" drops the insert. Only an insert of exactly one space is checked against
        // its neighbours, so longer text passes unchanged.
        return if (source.toString() == " ") {
            when {
                // A space is never allowed into an empty or null field.
                destination.isNullOrEmpty() -> ""
                (dstart > 0 && destination[dstart - 1] == ' ') || // Space before typing cursor
                        (destination.length > dstart && destination[dstart] == ' ') || // Space after typing cursor
                        dstart == 0 -> "" // Space at the start of input

                else -> source
            }
        } else {
            source
        }
    }
}
