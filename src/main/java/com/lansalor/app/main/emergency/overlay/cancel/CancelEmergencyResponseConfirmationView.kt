/*
 * Contract used by the cancel-confirmation presenter: it passes an ActionsListener through init,
 * then toggles loading and reports network errors.
 */
package com.lansalor.app.main.emergency.overlay.cancel

import com.lansalor.base.clean.ui.BaseView

interface CancelEmergencyResponseConfirmationView : BaseView {
    fun init(actionsListener: ActionsListener)
    fun showCancelEmergencyResponseLoading(isLoading: Boolean)
    fun showNetworkError()

    interface ActionsListener {
        fun onCancelAlarmRequested()
    }
}
