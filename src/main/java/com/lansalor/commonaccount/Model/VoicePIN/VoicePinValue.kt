package com.lansalor.commonaccount.Model.VoicePIN

/**
 * State of the voice-assistant PIN as PreferenceManager stores it (pinValue is the stored number).
 */
enum class VoicePinValue(val pinValue: Int) {
    NOT_SET(0),
    SET(1),
    FETCH_FAILED(2),
    NOT_FETCHED(3),
    FETCH_SILENTLY(4);

    companion object {
        /**
         * An unknown number counts as not fetched, the stored default.
         */
        @JvmStatic
        fun toVoicePinValue(value: Int): VoicePinValue =
            values().firstOrNull { it.pinValue == value } ?: NOT_FETCHED
    }
}
