/*
 * Keeps the last status pushed by the flow and mirrors it to the view, and Continue is enabled
 * only in ModeSet. Listening starts when the view becomes visible and stops when it becomes
 * invisible. Becoming visible also refreshes the view from the stored status.
 */
package com.lansalor.app.setup.security.hub.mode

class SetupModeChangeTestPresenter(
    private var view: SetupModeChangeTestContract.View?,
    private val flow: SetupModeChangeTestFlow
) : SetupModeChangeTestContract.Presenter, SetupModeChangeTestStatusListener {
    private var currentModeChangeStatus = SetupModeChangeTestStatus.None

    override fun onViewVisible() {
        flow.setModeChangeStatusListener(this)
        updateView()
    }

    override fun onViewInvisible() {
        flow.setModeChangeStatusListener(null)
    }

    override fun onViewDestroyed() {
        // After this, status updates are still stored but no longer reach any view.
        view = null
    }

    override fun onModeChangeStatusUpdate(status: SetupModeChangeTestStatus) {
        this.currentModeChangeStatus = status
        updateView()
    }

    private fun updateView() {
        view?.let { v ->
            v.setContinueEnabled(currentModeChangeStatus == SetupModeChangeTestStatus.ModeSet)
            v.setModeChangeStatus(currentModeChangeStatus)
        }
    }
}
