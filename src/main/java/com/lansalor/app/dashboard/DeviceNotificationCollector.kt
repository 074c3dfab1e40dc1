/*
 * Hands each device notification from the flow directly to the presenter's onIBSNotification,
 * without filtering or transforming it.
 */
package com.lansalor.app.dashboard

import com.lansalor.devices.communication.IBSNotification

import kotlinx.coroutines.flow.FlowCollector

class DeviceNotificationCollector(private val presenter: DashboardPresenter) : FlowCollector<IBSNotification> {
	
	override suspend fun emit(value: IBSNotification) {
		presenter.onIBSNotification(value)
	}
	
}
