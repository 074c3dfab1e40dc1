/*
 * Reacts to each active-mode state by marking that mode active in the view and passing the
 * permanent exemption count on, then refreshing offline-device tracking and emergency-response
 * state for it.
 */
package com.lansalor.app.dashboard

import com.lansalor.routines.domain.modes.active.ActiveModeState
import com.lansalor.routines.ui.modes.widget.ModeSwitchView

import kotlinx.coroutines.flow.FlowCollector

class ActiveModeCollector(private val presenter: DashboardPresenter) : FlowCollector<ActiveModeState> {
	
	override suspend fun emit(value: ActiveModeState) {
		
		presenter.view?.setActiveModeStatus(value.activeMode, ModeSwitchView.ModeActivationStatus.Active)
		// When view or exemptionDevicesManager is null, ?. skips that update, but the presenter
		// calls below still run.
		presenter.exemptionDevicesManager?.updatePermanentExemptionsCount(value.exemptionDevices.size)
		
		val activeMode = value.activeMode
		
		presenter.updateAndStartListeningForOfflineDevicesInMode(activeMode)
		presenter.updateEmergencyResponseState(activeMode)
		
	}
	
}
