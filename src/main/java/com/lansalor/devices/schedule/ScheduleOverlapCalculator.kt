/*
 * Classifies how item1's start..stop range relates to item2's as an OverlapType. The when branches
 * are tried in order: equality, then no intersection, then item1 containing item2. Most later
 * checks compare item1's range with item2's range after exclusive(), and anything left over is
 * NONE.
 */
package com.lansalor.devices.schedule

import com.lansalor.base.utils.ranges.exclusive
import kotlin.ranges.IntRange

class ScheduleOverlapCalculator {
    fun calculate(item1: ScheduleItem, item2: ScheduleItem): OverlapType {
        return when {
            getTimeRange(item1) == getTimeRange(item2) ->
                OverlapType.EQUAL
            !getTimeRange(item1).intersects(getTimeRange(item2).exclusive()) ->
                OverlapType.NONE
            getTimeRange(item1).contains(getTimeRange(item2)) ->
                OverlapType.INCLUDE
            getTimeRange(item2).exclusive().contains(getTimeRange(item1)) ->
                OverlapType.INSIDE
            getTimeRange(item1).isBeforeOverlapping(getTimeRange(item2).exclusive()) ->
                OverlapType.BEFORE
            getTimeRange(item1).isAfterOverlapping(getTimeRange(item2).exclusive()) ->
                OverlapType.AFTER
            else ->
                OverlapType.NONE
        }
    }

    private fun getTimeRange(timeRange: ScheduleItem): IntRange {
        return IntRange(timeRange.startTime, timeRange.stopTime)
    }

    /**
     * True if either range holds an end of the other. For example, 0..10 and 5..15 intersect
     * because 5 is in 0..10.
     */
    private fun IntRange.intersects(range: IntRange): Boolean {
        return this.first in range || this.last in range ||
                range.first in this || range.last in this
    }

    private fun IntRange.contains(range: IntRange): Boolean {
        return range.first in this && range.last in this
    }

    /**
     * True when this range starts outside the other but ends inside it, as 0..15 does against
     * 10..20.
     */
    private fun IntRange.isBeforeOverlapping(range: IntRange): Boolean {
        return this.first !in range && this.last in range
    }

    private fun IntRange.isAfterOverlapping(range: IntRange): Boolean {
        return this.first in range && this.last !in range
    }
}
