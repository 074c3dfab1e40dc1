/*
 * Contract between the cancel screen and its presenter: the screen's callbacks plus the listener
 * that the presenter registers.
 */
package com.lansalor.ui.presentation.fragment.cancel

import com.lansalor.base.clean.ui.BaseView
import java.util.Date

interface CancelEmergencyView : BaseView {
    fun setActionListener(actionListener: ActionListener)

    fun showErrorDialog()

    fun startCanceledScreen(date: Date)

    interface ActionListener {
        fun disableEmergencyResponse()
    }
}
