/*
 * Passes each emitted emergency alarm unchanged to the presenter's updateAlarmState, in the order
 * the flow emits them.
 */
package com.lansalor.app.dashboard

import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarm

import kotlinx.coroutines.flow.FlowCollector

class AlarmStateCollector(private val presenter: DashboardPresenter) : FlowCollector<EmergencyAlarm> {
	
	override suspend fun emit(value: EmergencyAlarm) {
		presenter.updateAlarmState(value)
	}
	
}
