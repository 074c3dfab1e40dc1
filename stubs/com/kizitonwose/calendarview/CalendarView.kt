// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview): shows one month at a time as rows
// of seven day cells, each inflated from the layout named by app:cv_dayViewResource and filled by dayBinder.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.model.InDateStyle
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Makes and fills the day cells; the month is drawn again when it is set.
     */
    var dayBinder: DayBinder<*>? = null
        set(value) {
            field = value
            render()
        }

    /**
     * Told the shown month whenever it changes, and once after it is set.
     */
    var monthScrollListener: ((CalendarMonth) -> Unit)? = null
        set(value) {
            field = value
            post { visibleMonth?.let { month -> monthScrollListener?.invoke(month) } }
        }

    /**
     * Only the layout XML sets this here; the real view also exposes it as a settable property.
     */
    private val dayViewResource: Int = attrs?.let { readDayViewResource(it) } ?: 0
    private var startMonth: YearMonth? = null
    private var endMonth: YearMonth? = null
    private var firstDayOfWeek: DayOfWeek = DayOfWeek.MONDAY
    private var inDateStyle: InDateStyle = InDateStyle.ALL_MONTHS
    private var maxRowCount: Int = 6
    private var hasBoundaries: Boolean = true
    private var visibleMonth: CalendarMonth? = null
    private val cells = mutableListOf<Pair<ViewContainer, CalendarDay>>()

    init {
        orientation = VERTICAL
    }

    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        this.startMonth = startMonth
        this.endMonth = endMonth
        this.firstDayOfWeek = firstDayOfWeek
        showMonth(startMonth)
    }

    /**
     * Each month is always shown on its own (with boundaries).
     */
    fun updateMonthConfiguration(
        inDateStyle: InDateStyle = this.inDateStyle,
        maxRowCount: Int = this.maxRowCount,
        hasBoundaries: Boolean = this.hasBoundaries
    ) {
        // Unlike the real method, no out-date style can be given; the last row is always completed
        // with next-month days.
        this.inDateStyle = inDateStyle
        this.maxRowCount = maxRowCount
        this.hasBoundaries = hasBoundaries
        visibleMonth?.let { showMonth(it.yearMonth) }
    }

    /**
     * A month outside the range given to setup is ignored.
     */
    fun scrollToMonth(month: YearMonth) {
        showMonth(month)
    }

    /**
     * Jumps at once, like scrollToMonth; the real view animates the scroll.
     */
    fun smoothScrollToMonth(month: YearMonth) {
        showMonth(month)
    }

    fun findFirstVisibleMonth(): CalendarMonth? = visibleMonth

    fun notifyDayChanged(day: CalendarDay) {
        cells.filter { it.second == day }.forEach { bind(it) }
    }

    fun notifyDateChanged(date: LocalDate, owner: DayOwner = DayOwner.THIS_MONTH) {
        notifyDayChanged(CalendarDay(date, owner))
    }

    private fun showMonth(month: YearMonth) {
        val start = startMonth ?: return
        val end = endMonth ?: return
        if (month < start || month > end) {
            return
        }
        val shown = CalendarMonth(month, weeksOf(month))
        visibleMonth = shown
        render()
        monthScrollListener?.invoke(shown)
    }

    /**
     * In-dates fill the first row from the first day of the week (ALL_MONTHS), out-dates fill the
     * last row.
     */
    private fun weeksOf(month: YearMonth): List<List<CalendarDay>> {
        val first = month.atDay(1)
        val days = mutableListOf<CalendarDay>()
        if (inDateStyle == InDateStyle.ALL_MONTHS) {
            val inDates = (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
            for (i in inDates downTo 1) {
                days += CalendarDay(first.minusDays(i.toLong()), DayOwner.PREVIOUS_MONTH)
            }
        }
        for (day in 1..month.lengthOfMonth()) {
            days += CalendarDay(month.atDay(day), DayOwner.THIS_MONTH)
        }
        var next = month.atEndOfMonth()
        while (days.size % 7 != 0) {
            next = next.plusDays(1)
            days += CalendarDay(next, DayOwner.NEXT_MONTH)
        }
        // Rows past maxRowCount are dropped; the real view carries them into a further page of the
        // same month.
        return days.chunked(7).take(maxRowCount)
    }

    private fun render() {
        val month = visibleMonth ?: return
        val binder = dayBinder ?: return
        if (dayViewResource == 0) {
            return
        }
        removeAllViews()
        cells.clear()
        val inflater = LayoutInflater.from(context)
        for (week in month.weekDays) {
            val row = LinearLayout(context)
            row.orientation = HORIZONTAL
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            for (day in week) {
                val view = inflater.inflate(dayViewResource, row, false)
                val height = view.layoutParams?.height ?: LayoutParams.WRAP_CONTENT
                row.addView(view, LayoutParams(0, height, 1f))
                val cell = binder.create(view) to day
                cells += cell
                bind(cell)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun bind(cell: Pair<ViewContainer, CalendarDay>) {
        (dayBinder as DayBinder<ViewContainer>?)?.bind(cell.first, cell.second)
    }

    private fun readDayViewResource(attrs: AttributeSet): Int {
        for (i in 0 until attrs.attributeCount) {
            if (attrs.getAttributeName(i) == "cv_dayViewResource") {
                return attrs.getAttributeResourceValue(i, 0)
            }
        }
        return 0
    }
}
