/*
 * Turns seven per-day lists of ScheduleItems back into a week's JSON list of mode changes. Items
 * are flattened in order, and adjacent items of the same mode are merged. Gaps are then filled
 * with the disarmed mode up to the week's end. Each entry is written as a start time in
 * milliseconds with its mode id.
 */
package com.lansalor.devices.schedule

import com.lansalor.base.function.Adapter
import com.lansalor.devices.modes.BaseLocation
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit

internal class ScheduleToJsonAdapter(private val location: BaseLocation) :
    Adapter<List<List<ScheduleItem>>, JSONArray> {
    override fun convert(input: List<List<ScheduleItem>>): JSONArray {
        val items = input.flatten().asSequence()
            .map { item -> Item(item.startTime.toLong(), item.stopTime.toLong(), item.modeId) }

        // Join consecutive items of the same mode
        val list = mutableListOf<Item>()
        for (item in items) {
            if (list.isEmpty()) {
                list.add(item)
                continue
            }
            val previous = list.last()
            // Merges only when the previous item ends exactly where this one starts. A midnight
            // split such as 82800..86400 and 86400..90000 becomes 82800..90000.
            if (previous.modeId == item.modeId && previous.stopTime == item.startTime) {
                previous.stopTime = item.stopTime
                continue
            }
            list.add(item)
        }

        // Fill the gaps between items with the disarmed mode
        val emptySlots = mutableMapOf<Int, Item>()
        var expectedStartTime = 0L
        for (index in 0 until list.size) {
            val item = list[index]
            if (item.startTime > expectedStartTime) {
                emptySlots[index] = Item(expectedStartTime, item.startTime, disarmedModeId)
            }
            // Keeps the furthest stop time seen, so an item nested inside an earlier one does not
            // reopen a gap.
            if (item.stopTime > expectedStartTime) {
                expectedStartTime = item.stopTime
            }
        }

        // Inserting from the highest index down stops each insertion from shifting the positions
        // of gaps still to insert.
        emptySlots.keys.asSequence().sortedDescending().forEach { index ->
            emptySlots[index]?.let { list.add(index, it) }
        }

        // The schedule covers one week
        val scheduleEndTime = TimeUnit.DAYS.toSeconds(7L)

        if (expectedStartTime < scheduleEndTime) {
            list.add(Item(expectedStartTime, scheduleEndTime, disarmedModeId))
        }

        return JSONArray().apply {
            list.asSequence().map { toJsonObject(it) }.forEach { put(it) }
        }
    }

    /**
     * No stop time is written, because a reader takes it from the next entry's start.
     */
    private fun toJsonObject(item : Item) = JSONObject().apply {
        put("startTime", TimeUnit.SECONDS.toMillis(item.startTime))
        put("modeId", item.modeId)
    }

    private data class Item(var startTime : Long, var stopTime : Long, var modeId : String)

    private val disarmedModeId = location.disarmedMode.modeId
}
