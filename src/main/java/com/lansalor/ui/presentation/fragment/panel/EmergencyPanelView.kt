/*
 * Contract for the emergency panel screen: siren loading and enabled state, the audible scenario
 * and its siren state, an error dialog, and opening the confirm screen.
 */
package com.lansalor.ui.presentation.fragment.panel

import com.lansalor.app.main.emergency.states.SirenState
import com.lansalor.ui.presentation.fragment.EmergencyView
import com.lansalor.ui.presentation.model.EmergencyResponseLocation
import com.lansalor.ui.presentation.state.EmergencyAction

interface EmergencyPanelView : EmergencyView {
    fun getAudibleEmergencyType(): EmergencyAction?
    fun setSirenLoading(enabled: Boolean)
    fun showErrorDialog()
    fun setSirensEnabled(isEnabled: Boolean)

    fun startConfirmScreen(emergencyAction: EmergencyAction, location: EmergencyResponseLocation)
    /**
     * Because the defaulted flag comes first, callers that leave it out must pass audibleType by
     * name.
     */
    fun showAudibleEmergencyScenario(isEnabled: Boolean = true, audibleType: EmergencyAction)
    fun setAudibleEmergencyScenarioState(state: SirenState, audibleEmergencyType: EmergencyAction)
}
