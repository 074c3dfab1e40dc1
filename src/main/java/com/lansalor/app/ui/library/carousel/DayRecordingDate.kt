package com.lansalor.app.ui.library.carousel

/**
 * Wrapper class for optional day recording date.
 */
internal sealed class DayRecordingDate {

    /**
     * Stands for no date, instead of an empty string.
     */
    object None : DayRecordingDate()

    data class Day(val date: String) : DayRecordingDate()
}
