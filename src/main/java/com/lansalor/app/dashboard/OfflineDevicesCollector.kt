/*
 * Reports the size of each emitted offline-device list as the offline exemption count, so an empty
 * list reports zero.
 */
package com.lansalor.app.dashboard

import com.lansalor.routines.domain.device.DeviceId

import kotlinx.coroutines.flow.FlowCollector

class OfflineDevicesCollector(private val presenter: DashboardPresenter) : FlowCollector<List<DeviceId>> {
	
	override suspend fun emit(value: List<DeviceId>) {
		presenter.exemptionDevicesManager?.updateOfflineExemptionsCount(value.size)
	}
	
}
