/*
 * Pairs each wi-fi connection error with a numeric code and with title and description string
 * resources, and looks up a type from its code.
 */
package com.lansalor.app.setup.enums

import androidx.annotation.StringRes
import com.lansalor.commonresources.R

/**
 * Types and meaning of wi-fi connection problems
 */
enum class ConnectionErrorType(val value: Int, @StringRes val titleRes: Int, @StringRes val descriptionRes: Int) {
    WRONG_PASSWORD(1, R.string.wrong_pass_title, R.string.wrong_pass_description),
    WRONG_SSID(2, R.string.wrong_ssid_title, R.string.wrong_ssid_description),
    NO_INTERNET(3, R.string.no_internet_title, R.string.no_internet_description),
    GENERAL(4, R.string.general_error_title, R.string.general_error_description);

    companion object {
        /**
         * Scans every constant in turn and returns null for any code other than 1 to 4, such as 0
         * or 5, so callers must handle the null case.
         */
        fun fromValue(value: Int): ConnectionErrorType? {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return null
        }
    }
}
