/*
 * Turns a week's JSON list of mode changes into seven per-day lists of ScheduleItems. Each entry
 * gives a start time in milliseconds and a mode id. It lasts until the next entry starts, or until
 * the end of the week for the last entry. Disarmed entries are dropped and leave gaps. The rest
 * are converted to seconds, split at midnights by splitItemsPerDay, sorted, and put into the list
 * for the day they start on.
 */
package com.lansalor.devices.schedule

import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.collection.fill
import com.lansalor.devices.modes.BaseLocation
import org.json.JSONArray
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

internal class ScheduleFromJsonAdapter(location: BaseLocation) :
    Adapter<JSONArray, ArrayList<ArrayList<ScheduleItem>>> {
    private val disarmedModeId = location.disarmedMode.modeId

    private data class Item(val startTime : Long, val stopTime : Long, val modeId : String)

    override fun convert(input: JSONArray): ArrayList<ArrayList<ScheduleItem>> {
        val tempItems = ArrayList<Item>()
        for (i in 0 until input.length()) {
            val jsonEvent = input.getJSONObject(i)
            val startTimeMillis = jsonEvent.getLong("startTime")
            val modeId = jsonEvent.getString("modeId")

            // A disarmed entry adds no item, but its start still ends the entry before it.
            if (modeId != disarmedModeId) {
                // Entries must be in start-time order. The last one stops at 7 days, which is
                // 604800000 ms.
                val stopTimeMillis = if (i < input.length() - 1) input.getJSONObject(i + 1).getLong(
                    "startTime"
                ) else TimeUnit.DAYS.toMillis(SCHEDULE_PERIOD_DAYS.toLong())

                val startTime = TimeUnit.MILLISECONDS.toSeconds(startTimeMillis)
                val stopTime = TimeUnit.MILLISECONDS.toSeconds(stopTimeMillis)

                tempItems.addAll(splitItemsPerDay(Item(startTime, stopTime, modeId)))
            }
        }

        /**
         * Sorting keeps each day's list in start order, including the pieces made by splitting.
         */
        tempItems.sortBy { it.startTime }

        return ArrayList<ArrayList<ScheduleItem>>().fill(SCHEDULE_PERIOD_DAYS) { ArrayList() }
            .also { schedule ->

                tempItems.forEach {item ->
                    schedule[TimeUnit.SECONDS.toDays(item.startTime).toInt()].add(
                        ScheduleItem(
                            item.startTime.toInt(),
                            item.modeId,
                        ).apply {
                            // The stop time is not a constructor argument, so it is set on the new
                            // item.
                            stopTime = item.stopTime.toInt()
                        }
                    )
                }
            }
    }

    // Splits an item spanning several days into one item per day.
    private fun splitItemsPerDay(item: Item): List<Item> {
        val startDay = TimeUnit.SECONDS.toDays(item.startTime)
        // Using stop - 1 keeps an item that ends exactly at midnight on one day, so 82800..86400
        // is days 0 to 0. An item of 82800..90000 covers days 0 to 1 and splits into 82800..86400
        // and 86400..90000.
        val stopDay = TimeUnit.SECONDS.toDays(item.stopTime - 1)

        if (startDay == stopDay) {
            return listOf(item)
        }

        return (startDay..stopDay)
            .asSequence()
            .map { TimeUnit.DAYS.toSeconds(it)..TimeUnit.DAYS.toSeconds(it + 1) }
            .map { dayRange ->
                Item(
                    max(dayRange.first, item.startTime),
                    min(dayRange.last, item.stopTime),
                    item.modeId,
                )
            }
            .toList()
    }

    companion object {
        private const val SCHEDULE_PERIOD_DAYS: Int = 7
    }
}
