/*
 * Holds calendar screen state. It parses the event date strings once at construction into
 * LiveData, answers per-day event lookups from that list, formats month titles, and exposes the
 * optional jump date as a single-value flow.
 */
package com.lansalor.feed.ui.calendar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class CalendarViewModel (
    private val listOfDates: List<String>,
    private val _jumpDate: Date?) : ViewModel() {
    /**
     * Indicates which day to jump to.
     */
    val jumpDate: Flow<Date?>
        get() = flowOf(_jumpDate)

    private val _datesWithEvents = MutableLiveData<List<LocalDate>>()
    val datesWithEvents: LiveData<List<LocalDate>>
        get() = _datesWithEvents

    fun doesDateHaveEvent(localDate: LocalDate) : Boolean {
        // Returns false while the LiveData has no value. The lookup is a linear scan of the list.
        return datesWithEvents.value?.contains(localDate) ?: false
    }

    private val monthTitleFormatter = DateTimeFormatter.ofPattern("MMMM yyyy")

    fun formatMonthTitle(yearMonth: YearMonth) : String {
        return yearMonth.format(monthTitleFormatter)
    }

    /**
     * This init block must come after _datesWithEvents, which it writes to, in declaration order.
     * Any string that LocalDate.parse cannot read as an ISO date throws here, during construction.
     */
    init {
        _datesWithEvents.value = getCalendarEvents()
    }

    private fun getCalendarEvents(): List<LocalDate> {
        val eventDayOfThisMonthOrFuture = listOfDates.map { value ->
            LocalDate.parse(value)
        }
        return eventDayOfThisMonthOrFuture
    }

    private companion object {
        val TAG = CalendarViewModel::class.java.name
    }
}
