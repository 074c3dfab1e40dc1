/*
 * Sanitizes a nullable string for JSON. Null stays null, and any other string is cut to 32
 * characters with each slash or backslash replaced by an underscore.
 */
package com.lansalor.app.account.adapter

class UserSmartDeviceJsonGenerationAdapter {
    fun modifyToValid(string: String?): String? {
        return string?.let {
            var copy = it
            if (copy.length > MAX_STRING_LENGTH) {
                copy = copy.substring(0, MAX_STRING_LENGTH)
            }
            // Truncation runs before replacement, and each match is swapped one-for-one, so the
            // result never exceeds 32 characters. For example, "a/b\c" becomes "a_b_c".
            return copy.replace(
                CHARACTERS_TO_REPLACE.toRegex(),
                REPLACEMENT
            )
        }
    }

    companion object {
        private const val MAX_STRING_LENGTH = 32
        private const val CHARACTERS_TO_REPLACE = "[\\\\/]"
        private const val REPLACEMENT = "_"
    }
}
