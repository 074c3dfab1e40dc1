/*
 * Deactivates one direct-dispatch alarm off the main thread when the view reports a cancel
 * request. bind gives the view an inner listener, so the dialog's cancel tap reaches
 * cancelDirectDispatch. A success ends the loading state and finishes the view. A failure ends the
 * loading state and shows the network error.
 */
package com.lansalor.app.main.emergency.overlay.cancel

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.app.utils.mvp.BasePresenter
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.alarm.dispatch.DeactivateDirectDispatchInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CancelDirectDispatchConfirmationPresenter<V : CancelDirectDispatchConfirmationView> (private val alarm: Alarm.DirectDispatch, private val emergencyAlarmStateRepository: EmergencyAlarmStateRepository) :
    BasePresenter<V>() {

    override fun bind(view: V) {
        super.bind(view)
        view.init(ViewActionsListener())
    }

    private fun cancelDirectDispatch() {
        // Loading goes on before the launch, so the cancel button ignores further taps while this
        // deactivation runs.
        view?.showCancelDirectDispatchLoading(true)
        presenterScope.launch {
            // Catches every failure other than cancellation, including the transaction exception,
            // so none escapes the scope.
            runCatching {
                // The interactor runs on the IO dispatcher, and the result comes back to the
                // launching context for the view calls.
                withContext(Dispatchers.IO) {
                    DeactivateDirectDispatchInteractor(emergencyAlarmStateRepository, alarm).execute()
                }
            }.onSuccess {
                // The safe calls skip each view update if the presenter no longer holds a view.
                view?.showCancelDirectDispatchLoading(false)
                view?.finish()
            }.onFailure {
                // Rethrowing lets scope cancellation end the coroutine quietly instead of showing
                // an error.
                if (it is CancellationException) throw it
                // A transaction exception is logged as a warning and any other failure as an
                // error; both reach the user the same way.
                if (it is EmergencyAccessTransactionException) ArloLog.w(TAG, "Direct dispatch deactivation failed.", it)
                else ArloLog.e(TAG, "Direct dispatch deactivation failed.", it)
                view?.showCancelDirectDispatchLoading(false)
                view?.showNetworkError()
            }
        }
    }

    private inner class ViewActionsListener : CancelDirectDispatchConfirmationView.ActionsListener {
        override fun onCancelAlarmRequested() {
            cancelDirectDispatch()
        }
    }

}
