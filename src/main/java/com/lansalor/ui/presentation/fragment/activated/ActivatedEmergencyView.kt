/*
 * Declares the calls a presenter makes on the activated-emergency screen, and the listener the
 * screen calls back for siren state, siren deactivation and activating the response.
 */
package com.lansalor.ui.presentation.fragment.activated

import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.lansalor.base.clean.ui.BaseView
import com.lansalor.ui.presentation.state.EmergencyAction

interface ActivatedEmergencyView : BaseView {
    fun initCancelButton(isEnabled: Boolean)
    fun initTitle(alarmState: AlarmState)
    fun setSirenState(enabled: Boolean, isLoading: Boolean = false)
    fun closeEmergencyResponseFlow()
    fun showErrorDialog()
    fun showConfirmingState(isEnabled: Boolean)
    fun back()

    fun setActionListener(actionListener: ActionListener)

    /**
     * Supplied through setActionListener; the screen invokes these only after it has been set.
     */
    interface ActionListener {
        fun fetchSirenState()
        fun deactivateSiren()
        fun activateEmergencyResponse(emergencyAction: EmergencyAction)
    }
}
