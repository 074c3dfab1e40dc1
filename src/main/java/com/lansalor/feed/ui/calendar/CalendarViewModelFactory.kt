/*
 * Supplies CalendarViewModel with its event date list and jump date, which a default no-argument
 * factory could not pass.
 */
package com.lansalor.feed.ui.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.Date

class CalendarViewModelFactory (
    private val listOfDates: List<String>,
    private val jumpDate: Date?
) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other requested class is rejected with IllegalArgumentException.
            if (modelClass.isAssignableFrom(CalendarViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return CalendarViewModel(listOfDates, jumpDate) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
}
