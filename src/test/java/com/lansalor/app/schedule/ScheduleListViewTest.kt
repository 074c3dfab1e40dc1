/*
 * Lays out a ScheduleListView at fixed sizes, so that a touch's y position maps to a time of day,
 * then taps four points and records what the selection listener receives. The header is 60 px and
 * each hour is 40 px, so hour h starts at y = 60 + 40h. Both items and their modes are handed in
 * before the taps. Each tap reports either the item under it or null.
 */
package com.lansalor.app.schedule

import android.view.ContextThemeWrapper
import android.view.MotionEvent
import org.robolectric.RuntimeEnvironment
import com.lansalor.app.R
import com.lansalor.devices.camera.Mode
import com.lansalor.devices.modes.BaseMode
import com.lansalor.devices.schedule.ScheduleItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A day of the base station's schedule: tapping a block hands its item to the schedule screen. */
@RunWith(RobolectricTestRunner::class)
class ScheduleListViewTest {

    /**
     * The id and the name are the same string, so the keys of the map passed to setModes match the
     * mode ids that the items carry.
     */
    private fun mode(id: String, type: BaseMode.ModeType) = Mode("basestation-1").apply {
        modeId = id
        modeName = id
        modeType = type
    }

    @Test
    fun tappingABlockSelectsItsItemAndAStopAtMidnightReachesTheEndOfTheDay() {
        // The view is given an AppCompat theme through the wrapper rather than being built on the
        // bare application context.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Arloblue)
        val view = ScheduleListView(context)
        val morning = ScheduleItem(1, 7, 30, 9, 0, "mode1")
        // This item ends at 0:00, which the view must read as the end of the day; otherwise it
        // would cover nothing and the tap at 23:00 would find no item.
        val night = ScheduleItem(1, 22, 0, 0, 0, "mode0")
        val selected = mutableListOf<ScheduleItem?>()
        view.setItemSelectedListener { selected += it }
        view.setModes(mapOf("mode0" to mode("mode0", BaseMode.ModeType.ARMED), "mode1" to mode("mode1", BaseMode.ModeType.DISARMED)))
        view.setHeaderHeight(60)
        view.setHourBlockHeight(40)
        // The height is 60 + 24 × 40 = 1020, which fits the header and all 24 hour rows; the
        // layout is set explicitly because no window lays the view out in this test.
        view.layout(0, 0, 300, 60 + 24 * 40)
        view.setScheduleList(arrayListOf(morning, night), 1, 0)

        // y = 60 + hours * 40: 08:00 is 380, 09:00 (the morning block's end, exclusive) is 420, 23:00 is 980.
        for (y in listOf(380f, 420f, 980f, 30f)) {
            // A DOWN and an UP at the same point make one tap.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100f, y, 0))
        }

        // Four taps give four callbacks, so taps on empty spots report null rather than being
        // skipped.
        assertEquals(4, selected.size)
        assertEquals(morning, selected[0])
        assertNull(selected[1])
        assertEquals(night, selected[2])
        // y = 30 lies inside the 60 px header, which selects nothing.
        assertNull(selected[3])
    }
}
