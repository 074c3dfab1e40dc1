/*
 * Converts a list of schedule types into rows for an entry list, adding a separator after each
 * one. Non-weekly types become titled rows, and the one whose class matches the current type gets
 * a tick. The weekly type becomes a custom view with a time label and day toggles. Row taps, day
 * toggles and picked times all go to ItemsActionListener.onTypeChanged as a ScheduleType. The
 * adapter keeps no state of its own beyond its constructor arguments.
 */
package com.lansalor.routines.ui.scheduletype.edit

import android.app.TimePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatToggleButton
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.routines.databinding.SpecificTimeCustomLayoutItemBinding
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.routines.domain.schedules.ScheduleType.Weekly
import com.lansalor.routines.domain.schedules.ScheduleType.Weekly.DayOfWeek
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

internal class ScheduleTypeToEntryItemsAdapter(
    private val context: Context, private val currentScheduleType: ScheduleType,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val actionListener: ItemsActionListener
) : Adapter<List<ScheduleType>, ArrayList<Item>> {

    override fun convert(input: List<ScheduleType>): ArrayList<Item> {
        val listCollection = ArrayList<Item>()
        listCollection.addAll(createModeTypesItems(input))
        return listCollection
    }

    /**
     * A separator follows every mode, including the last, so three modes give six items.
     */
    private fun createModeTypesItems(modes: List<ScheduleType>): List<Item> {
        val items: MutableList<Item> = ArrayList()

        modes.forEach {
            val isWeekly = it is Weekly

            val title = when (it) {
                is Weekly -> context.getString(R.string.a6ce1108fffa8d2dba6b4cbfe72a7538c)
                is ScheduleType.Sunrise -> context.getString(R.string.a4c88924788f419b562d50acfddc3a781)
                is ScheduleType.Sunset -> context.getString(R.string.ad0e1dc9d061e72d496bd3757671edeea)
            }

            val entryItem = if (isWeekly) {
                val entryItem = EntryItem()
                entryItem.setCustomView(createTimeCustomView(it as Weekly))
                entryItem
            } else {
                val entryItem = EntryItem(title)
                // Matching is by runtime class only, so a Sunrise row is ticked when the current
                // type is any Sunrise, whatever its fields.
                if (it::class.java == currentScheduleType::class.java) {
                    entryItem.setDrawableId(R.drawable.ic_settings_tick)
                }
                entryItem
            }
            // The row tap reports the input mode unchanged; for Weekly that is the days and time
            // it was built with.
            clickHandler.setOnClickListener(entryItem) {
                actionListener.onTypeChanged(it)
            }
            items.add(entryItem)
            items.add(SeparatorItem())
        }

        return items
    }

    /**
     * Both overloads build a new Weekly and copy over the field that is not changing.
     */
    private fun getChangedWeeklyType(
        weeklyType: Weekly,
        timeOfDay: Int
    ): Weekly {
        return Weekly(
            weeklyType.days, timeOfDay
        )
    }

    private fun getChangedWeeklyType(
        changing: Weekly,
        days: List<DayOfWeek>
    ): Weekly {
        return Weekly(
            days, changing.timeOfTheDay
        )
    }

    private fun createTimeCustomView(weeklyType: Weekly): View {
        val binding = SpecificTimeCustomLayoutItemBinding.inflate(
            LayoutInflater.from(context)
        )

        // timeOfTheDay is in minutes since midnight; formatting in UTC keeps it free of any offset
        val date = Date(weeklyType.timeOfTheDay * 60 * 1000L)
        // With the "hh:mm aa" pattern, a value of 450 formats as 07:30 AM.
        val hourFormatter = SimpleDateFormat("hh:mm aa")

        hourFormatter.timeZone = TimeZone.getTimeZone("UTC")

        binding.apply {
            timeText.text = hourFormatter.format(date)

            // The tick follows only whether the current type is Weekly, and does not compare days
            // or time.
            val showTick = currentScheduleType is Weekly
            tick.visibility = if (showTick) View.VISIBLE else View.GONE

            timeText.setOnClickListener {
                showTimerDialog(weeklyType)
            }

            val days = weeklyType.days
            val checkboxes = with(weekDays) {
                mapOf(
                    sunday to DayOfWeek.Sunday,
                    monday to DayOfWeek.Monday,
                    tuesday to DayOfWeek.Tuesday,
                    wednesday to DayOfWeek.Wednesday,
                    thursday to DayOfWeek.Thursday,
                    friday to DayOfWeek.Friday,
                    saturday to DayOfWeek.Saturday
                )
            }

            // Every toggle change rebuilds the selection from all seven buttons. The resulting
            // list therefore keeps the Sunday-to-Saturday order of this map, not the order of the
            // clicks, and it can be empty.
            val listener = CompoundButton.OnCheckedChangeListener { _, _ ->
                val selectedDays: MutableMap<AppCompatToggleButton, DayOfWeek> = mutableMapOf()
                checkboxes.forEach {
                    if (it.key.isChecked) {
                        selectedDays[it.key] = it.value
                    }
                }

                val list = selectedDays.values.toList()

                actionListener.onTypeChanged(getChangedWeeklyType(weeklyType, list))
            }

            // Each button's checked state is set before its listener is attached, so filling in
            // the initial days does not fire onTypeChanged.
            checkboxes.forEach {
                val cbox = it.key
                cbox.isChecked = days.contains(it.value)
                cbox.setOnCheckedChangeListener(listener)
            }

        }
        return binding.root
    }

    private fun showTimerDialog(weeklyType: Weekly) {
        // The minute value is split into hour and minute, so 450 opens at 7:30. A picked 19:05 is
        // joined back as 19*60+5 = 1145. The false argument opens the picker in 12-hour mode.
        val dialog = TimePickerDialog(
            context, { _, hourOfDay, minutes ->
                actionListener.onTypeChanged(getChangedWeeklyType(weeklyType, (hourOfDay * 60 + minutes)))
            }, weeklyType.timeOfTheDay / 60, weeklyType.timeOfTheDay % 60, false
        )
        dialog.show()
    }

    interface ItemsActionListener {
        fun onTypeChanged(scheduleType: ScheduleType)
    }
}
