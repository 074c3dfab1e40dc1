/*
 * Lists the widget sizes with their wire strings, which Gson reads and writes through
 * @SerializedName.
 */
package com.lansalor.dashboard.data

import com.google.gson.annotations.SerializedName

enum class WidgetSize(val value: String) {
    @SerializedName("XLarge") X_LARGE("XLarge"),
    @SerializedName("Large") LARGE("Large"),
    @SerializedName("Medium") MEDIUM("Medium"),
    @SerializedName("Small") SMALL("Small"),
    @SerializedName("SmallWide") SMALL_WIDE("SmallWide");

    companion object {
        @JvmStatic
        fun fromString(value: String): WidgetSize {
            // An unmatched or differently cased string falls back to SMALL, so "large" gives
            // SMALL.
            return values().find { it.value == value } ?: SMALL
        }
    }
}
