/*
 * Defines the view and listener pair for picking a schedule type: the view shows options and
 * reports taps and saves through ActionListener, which the abstract Presenter implements so it can
 * register itself.
 */
package com.lansalor.routines.ui.scheduletype.edit

import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EditScheduleTypeContract {

    interface EditScheduleTypeView : BaseView {

        fun setActionListener(listener: ActionListener?)

        fun showScheduleData(types: List<ScheduleType>, currentType: ScheduleType)

        fun finishWithResult(scheduleType: ScheduleType)
    }

    interface ActionListener {

        fun onEditDone()

        fun onTypeChanged(scheduleType: ScheduleType)
    }

    abstract class Presenter : BasePresenter<EditScheduleTypeView>(), ActionListener
}
