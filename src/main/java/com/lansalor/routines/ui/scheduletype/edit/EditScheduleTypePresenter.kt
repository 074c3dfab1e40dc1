/*
 * Tracks the selected schedule type and re-renders the fixed three-option list after each change.
 * The Weekly option keeps the most recent Weekly value: for an initial Weekly(days, t), picking
 * Sunset and then Weekly again restores Weekly(days, t).
 */
package com.lansalor.routines.ui.scheduletype.edit

import com.lansalor.routines.domain.schedules.ScheduleType

class EditScheduleTypePresenter(initialScheduleType: ScheduleType) :
    EditScheduleTypeContract.Presenter() {

    /**
     * The init block overwrites this right away.
     */
    private var currentScheduleType: ScheduleType = ScheduleType.Sunrise
    /**
     * This Weekly entry is offered until a Weekly value is passed in or chosen.
     */
    private var lastWeeklyType: ScheduleType.Weekly = ScheduleType.Weekly(
        listOf(),
        9 * 60
    )

    init {
        setCurrentScheduleType(initialScheduleType)
    }

    private fun setCurrentScheduleType(value: ScheduleType) {
        currentScheduleType = value
        if (value is ScheduleType.Weekly) {
            lastWeeklyType = value
        }
    }

    override fun bind(view: EditScheduleTypeContract.EditScheduleTypeView) {
        super.bind(view)

        // The presenter registers as listener before the first render, so taps on the rows shown
        // right away reach it.
        view.setActionListener(this)
        showItems()
    }

    override fun unbind() {
        view?.setActionListener(null)
        super.unbind()
    }

    private fun showItems() {
        val types = listOf(
            ScheduleType.Sunset,
            ScheduleType.Sunrise,
            lastWeeklyType
        )

        view?.showScheduleData(types, currentScheduleType)
    }

    override fun onEditDone() {
        view?.finishWithResult(currentScheduleType)
    }

    override fun onTypeChanged(scheduleType: ScheduleType) {
        setCurrentScheduleType(scheduleType)

        showItems()
    }
}
