package com.lansalor.helpcenter.ui

/**
 * Which generation of the app's look the help center matches; value travels in the launch intent
 * and to the web page.
 */
enum class UiType(val value: Int) {
    UX3(3),
    UX4(4);

    companion object {
        /**
         * An unknown value falls back to UX3.
         */
        @JvmStatic
        fun fromValue(value: Int): UiType = values().firstOrNull { it.value == value } ?: UX3
    }
}
