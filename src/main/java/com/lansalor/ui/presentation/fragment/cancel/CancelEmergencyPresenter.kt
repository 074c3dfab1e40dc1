/*
 * Handles the cancel request from the view. It finds the last known emergency-response alarm,
 * deactivates it, and then runs a second deactivation interactor. Loading is shown while this
 * runs, and it ends by opening either the canceled screen or an error dialog.
 */
package com.lansalor.ui.presentation.fragment.cancel

import com.lansalor.emergencyaccess.di.EmergencyApiModule
import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.routines.domain.panic.interactor.DeactivateEmergencyResponseInteractor
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.launch
import java.util.Date
import javax.inject.Inject
import javax.inject.Provider

class CancelEmergencyPresenter @Inject constructor(
    private val deactivateEmergencyResponseInteractorProvider: Provider<DeactivateEmergencyResponseInteractor>,
    private val getLastKnownEmergencyAlarmStateInteractor: GetLastKnownEmergencyAlarmStateInteractor
) : BasePresenter<CancelEmergencyView>(),
    CancelEmergencyView.ActionListener {

    override fun bind(view: CancelEmergencyView) {
        super.bind(view)
        // Registering here means the view's confirm button does nothing until bind has run.
        view.setActionListener(this)
    }

    override fun disableEmergencyResponse() {
        presenterScope.launch {
            try {
                view?.startLoading()
                // first throws when no EmergencyResponse alarm exists; that, like any other
                // failure in this block, ends in the catch below.
                val lastKnownAlarm = getLastKnownEmergencyAlarmStateInteractor().alarms
                    .first { it is Alarm.EmergencyResponse } as Alarm.EmergencyResponse
                com.lansalor.emergencyaccess.domain.alarm.dispatch.DeactivateEmergencyResponseInteractor(
                    repository = EmergencyApiModule.dependencies.emergencyAlarmStateRepository
                )(alarm = lastKnownAlarm)
                deactivateEmergencyResponseInteractorProvider.get()()
                view?.stopLoading()
                // The canceled time is taken on the device after both deactivations have
                // succeeded.
                view?.startCanceledScreen(
                    Date()
                )
            } catch (e: Throwable) {
                view?.stopLoading()
                view?.showErrorDialog()
            }
        }
    }
}
