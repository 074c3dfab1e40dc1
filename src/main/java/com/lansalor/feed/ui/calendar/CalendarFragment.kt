/*
 * Shows a dialog with a month calendar that spans the current month and the two before it, where
 * only dates whose yyyy-MM-dd text is in the passed list can be picked. Arguments arrive as
 * CalendarFragmentArgs, either through navigation or newInstance, and feed both the view model
 * factory and the tap check. onViewCreated sets up the weekday legend, the calendar range, a day
 * binder that styles cells through setDot, the month arrows, and observers that redraw dates from
 * the view model. A tapped date goes into selectedDate and is redrawn, then after a short delay it
 * is sent as a fragment result under REQUEST_KEY and the dialog closes.
 */
package com.lansalor.feed.ui.calendar

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.feed.R
import com.lansalor.feed.databinding.CalendarFragmentBinding
import com.lansalor.ui.utils.observeFlow
import com.google.android.material.color.MaterialColors
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.model.InDateStyle
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.utils.getDayOwnerFromDate
import com.kizitonwose.calendarview.utils.next
import com.kizitonwose.calendarview.utils.previous
import com.kizitonwose.calendarview.utils.yearMonth
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Date
import java.util.Locale

class CalendarFragment : DialogFragment() {

    companion object {
        /**
         * Result key built from TAG; a listener must register with this same string to receive the
         * picked date.
         */
        val REQUEST_KEY = "${TAG}_REQUEST_KEY"
        /**
         * The earliest reachable month is the current month minus this value, so a dialog opened
         * in June starts in April.
         */
        private const val NUM_PREVIOUS_MONTHS_TO_SHOW: Long = 2
        /**
         * Six rows fit every month, since a month's days with leading in-dates never span more
         * than six weeks.
         */
        private const val MAX_ROW_COUNT: Int = 6
        /**
         * Tapped days are formatted with this pattern and compared as text, so list entries must
         * use the same zero-padded year-month-day form to match.
         */
        private const val DATE_FORMAT = "yyyy-MM-dd"

        fun newInstance(listOfDates: List<String>, jumpDate: Date? = null): CalendarFragment {
            return CalendarFragment().apply {
                // Packs the arguments in the same bundle layout that navArgs reads, so instances
                // made here and through navigation are read the same way.
                arguments = CalendarFragmentArgs(jumpDate, listOfDates.toTypedArray()).toBundle()
            }
        }
    }

    /**
     * Created lazily on first access, when the factory reads navArgs; the arguments must already
     * be set by then.
     */
    private val calendarViewModel: CalendarViewModel by viewModels {
        CalendarViewModelFactory(
            navArgs.listOfDates.toList(),
            navArgs.jumpDate
        )
    }
    private val navArgs: CalendarFragmentArgs by navArgs()

    private var binding: CalendarFragmentBinding? = null
    /**
     * Day to highlight; set by a tap or by the jump date, and compared against each day in bind.
     */
    private var selectedDate: LocalDate? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is non-null only between here and onDestroyView; later uses go through ?. and do
        // nothing once the view is gone.
        binding = CalendarFragmentBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog to full width while its height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val currentMonth = YearMonth.now()
        val startMonth = currentMonth.minusMonths(NUM_PREVIOUS_MONTHS_TO_SHOW)
        val endMonth = currentMonth.plusMonths(0) // Set the end to equal current month to block scrolling to future months
        // Indexed 0 to 6 below, so it must hold seven days; its first entry also sets the
        // calendar's first column.
        val daysOfWeek = daysOfWeekFromLocale()

        binding?.legendLayout?.apply {
            day1.text = getWeekDayName(daysOfWeek[0])
            day2.text = getWeekDayName(daysOfWeek[1])
            day3.text = getWeekDayName(daysOfWeek[2])
            day4.text = getWeekDayName(daysOfWeek[3])
            day5.text = getWeekDayName(daysOfWeek[4])
            day6.text = getWeekDayName(daysOfWeek[5])
            day7.text = getWeekDayName(daysOfWeek[6])
        }

        binding?.calendarView?.apply {
            setup(startMonth, endMonth, daysOfWeek.first())
            // In-dates are generated for every month, and bind hides them because their owner is
            // not THIS_MONTH.
            updateMonthConfiguration(
                inDateStyle = InDateStyle.ALL_MONTHS,
                maxRowCount = MAX_ROW_COUNT,
                hasBoundaries = true
            )
            scrollToMonth(currentMonth)
        }

        val dayViewClickListener = object : DayViewClickListener {
            override fun onClick(calendarDay: CalendarDay) {
                // Ignores taps on in-dates and out-dates, which bind hides anyway.
                if (calendarDay.owner != DayOwner.THIS_MONTH) {
                    return
                }

                // Only react to days that are in the list of dates
                val zoneId = ZoneId.systemDefault()
                val javaDate = calendarDay.date.atStartOfDay(zoneId).toInstant()
                // Round trip from local midnight in the system zone back to a formatted Date,
                // which gives the same calendar day as the LocalDate, as yyyy-MM-dd text.
                val stringDate = SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(Date.from(javaDate))
                if (!navArgs.listOfDates.toList().contains(stringDate)) {
                    return
                }

                selectedDate = calendarDay.date
                // Rebinds only the tapped cell so setDot draws its selected background before the
                // dialog closes.
                binding?.calendarView?.notifyDayChanged(calendarDay)

                // Delay to let the selected day be shown and then send our result and dismiss
                binding?.calendarView?.postDelayed({
                    // The result reuses the argument shape: the jump date is the chosen day at
                    // local midnight, and the original list is passed along with it.
                    setFragmentResult(
                        REQUEST_KEY,
                        CalendarFragmentArgs(
                            Date.from(calendarDay.date.atStartOfDay(ZoneId.systemDefault()).toInstant()),
                            navArgs.listOfDates
                        ).toBundle()
                    )

                    dismiss()
                }, 150)
            }
        }

        binding?.calendarView?.dayBinder = object : DayBinder<DayViewContainer> {
            // Every cell shares the single listener defined above.
            override fun create(view: View) = DayViewContainer(view, dayViewClickListener)

            override fun bind(container: DayViewContainer, day: CalendarDay) {
                // Cells are recycled, so the container is given the day it is bound to each time.
                container.day = day
                val textView = container.textView
                val dotView = container.dotView

                textView.text = day.date.dayOfMonth.toString()

                // Only show the days that belong to this month
                if (day.owner == DayOwner.THIS_MONTH) {
                    textView.visibility = View.VISIBLE
                    // Base background for the cell; setDot then replaces it with the selected
                    // drawable or clears it.
                    textView.setBackgroundResource(R.drawable.ic_calendar_selected_bg)
                    setDot(textView, day.date, day.date == selectedDate)
                } else {
                    textView.visibility = View.GONE
                    dotView.visibility = View.GONE
                    // A zero resource clears any background left over from the cell's previous
                    // day.
                    textView.setBackgroundResource(0)
                }
            }
        }

        binding?.prevMonth?.setOnClickListener {
            // Steps one month from the first visible month; if none is visible, nothing happens.
            binding?.calendarView?.findFirstVisibleMonth()?.let {
                binding?.calendarView?.smoothScrollToMonth(it.yearMonth.previous)
            }
        }

        // Tints the arrow with the same theme colour that event days use for their text.
        binding?.prevMonth?.let { prevMonth ->
            prevMonth.imageTintList = ColorStateList.valueOf(
                MaterialColors.getColor(
                    prevMonth,
                    com.lansalor.commonresources.R.attr.schedulesDaysTextColor
                )
            )
        }

        binding?.nextMonth?.setOnClickListener {
            binding?.calendarView?.findFirstVisibleMonth()?.let {
                binding?.calendarView?.smoothScrollToMonth(it.yearMonth.next)
            }
        }

        binding?.nextMonth?.let { nextMonth ->
            nextMonth.imageTintList = ColorStateList.valueOf(
                MaterialColors.getColor(
                    nextMonth,
                    com.lansalor.commonresources.R.attr.schedulesDaysTextColor
                )
            )
        }

        // The title is reformatted by the view model each time a month scrolls into view.
        binding?.calendarView?.monthScrollListener = { calendarMonth ->
            binding?.monthName?.text = calendarViewModel.formatMonthTitle(calendarMonth.yearMonth)
        }

        // Refresh every date that has events so its styling is updated
        calendarViewModel.datesWithEvents.observe(viewLifecycleOwner) {
            for (date in it) {
                // Rebinding each date runs setDot again, so doesDateHaveEvent is checked against
                // the new data.
                binding?.calendarView?.notifyDateChanged(date, getDayOwnerFromDate(date))
            }
        }

        calendarViewModel.jumpDate.observeFlow(viewLifecycleOwner) { date ->
            date ?: return@observeFlow

            // Temporarily store our old selected date so we can notify the calendar later
            val oldSelectedDate = selectedDate

            // Converts in the system zone, which reverses the conversion used when a result is
            // sent.
            selectedDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
            if (selectedDate != null) {
                // Refresh the new selection and scroll to its month
                binding?.calendarView?.notifyDateChanged(selectedDate!!)
                binding?.calendarView?.scrollToMonth(selectedDate!!.yearMonth)
            }

            // selectedDate has already changed, so the old cell rebinds without its highlight.
            if (oldSelectedDate != null) {
                binding?.calendarView?.notifyDateChanged(oldSelectedDate)
            }
        }
    }

    /**
     * Styles a day's text depending on whether that date has an event, and also whether that date is
     * currently selected.
     */
    private fun setDot(textView: TextView, date: LocalDate, isSelected: Boolean) {
        // If the calendar date has an event, apply the correct styling.
        val textColor = if (calendarViewModel.doesDateHaveEvent(date)) {
            // Days with an event use the theme's schedulesDaysTextColor attribute, and all other
            // days use primary text colour.
            MaterialColors.getColor(textView, com.lansalor.commonresources.R.attr.schedulesDaysTextColor)
        } else {
            MaterialColors.getColor(textView, android.R.attr.textColorPrimary)
        }

        val bgDrawable = if (isSelected) {
            R.drawable.ic_calendar_today_bg
        } else {
            // Zero removes the base background that bind applied, so only the selected day keeps
            // one.
            0
        }

        // Apply the styling
        textView.setTypeface(textView.typeface, Typeface.NORMAL)
        textView.setTextColor(textColor)
        textView.setBackgroundResource(bgDrawable)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view references; from here on, every ?. access on binding does nothing.
        binding = null
    }
}
