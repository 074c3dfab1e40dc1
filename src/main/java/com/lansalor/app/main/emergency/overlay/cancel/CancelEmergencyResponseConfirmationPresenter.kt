/*
 * Drives a confirmation overlay for cancelling an emergency response alarm. On bind it gives the
 * view a listener. When the user asks to cancel, it shows loading and runs the deactivation on the
 * IO dispatcher inside presenterScope. It then either finishes the view or shows a network error,
 * and clears the loading state in both branches.
 */
package com.lansalor.app.main.emergency.overlay.cancel

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.alarm.dispatch.DeactivateEmergencyResponseInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CancelEmergencyResponseConfirmationPresenter<V : CancelEmergencyResponseConfirmationView> constructor(
    private val alarm: Alarm.EmergencyResponse,
    private val emergencyAlarmStateRepository: EmergencyAlarmStateRepository
) : BasePresenter<V>() {

    override fun bind(view: V) {
        super.bind(view)
        view.init(ViewActionsListener())
    }

    private fun cancelEmergencyResponse() {
        view?.showCancelEmergencyResponseLoading(true)
        presenterScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    // A new interactor is built for each request from the injected repository, and
                    // runCatching turns anything it throws into the failure branch.
                    DeactivateEmergencyResponseInteractor(emergencyAlarmStateRepository).invoke(alarm)
                }
            }.onSuccess {
                view?.showCancelEmergencyResponseLoading(false)
                view?.finish()
            }.onFailure { error ->
                if (error is CancellationException) throw error
                // Transaction failures are logged as warnings and any other error as an error, but
                // both end in the same network-error UI.
                when (error) {
                    is EmergencyAccessTransactionException -> ArloLog.w(TAG, "Direct dispatch deactivation failed.", error)
                    else -> ArloLog.e(TAG, "Direct dispatch deactivation failed.", error)
                }
                view?.showCancelEmergencyResponseLoading(false)
                view?.showNetworkError()
            }
        }
    }

    private inner class ViewActionsListener : CancelEmergencyResponseConfirmationView.ActionsListener {
        override fun onCancelAlarmRequested() {
            cancelEmergencyResponse()
        }
    }
}
