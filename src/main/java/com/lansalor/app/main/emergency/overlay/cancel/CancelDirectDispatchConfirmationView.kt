package com.lansalor.app.main.emergency.overlay.cancel

import com.lansalor.app.utils.mvp.BaseView

/**
 * Presenter pushes loading and error states to the dialog; the dialog reports cancel taps back
 * through ActionsListener.
 */
interface CancelDirectDispatchConfirmationView : BaseView {

    fun init(actionsListener: ActionsListener)

    fun showCancelDirectDispatchLoading(isLoading: Boolean)

    fun showNetworkError()

    interface ActionsListener {
        fun onCancelAlarmRequested()
    }

}
