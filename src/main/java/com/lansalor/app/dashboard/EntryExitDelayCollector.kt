/*
 * Turns entry/exit delay state into dashboard notifications: an active, unexpired exit delay sets
 * an exit-delay notification, and an active, unexpired entry delay sets an emergency-response
 * notification.
 */
package com.lansalor.app.dashboard

import com.lansalor.app.dashboard.notification.DashboardNotifications
import com.lansalor.app.utils.DateTimeUtils
import com.lansalor.routines.domain.modes.active.EntryExitDelayState

import kotlinx.coroutines.flow.FlowCollector

class EntryExitDelayCollector(private val presenter: DashboardPresenter) : FlowCollector<EntryExitDelayState> {
	
	override suspend fun emit(value: EntryExitDelayState) {
		
		// Every non-Active state ends the delay before any expiration time is read.
		if (value !is EntryExitDelayState.Active) {
			presenter.endEntryExitDelay()
			return
		}
		
		val timeLeftMills = DateTimeUtils.computeTimeLeftMills(value.expirationTime)
		
		// A time left of zero or less goes to the else branch and ends the delay; types other than
		// Exit and Entry leave notifications unchanged.
		if (timeLeftMills > 0) {
			when (value.type) {
				EntryExitDelayState.EntryExitType.Exit -> {
					presenter.dashboardNotificationsController.setExitDelayNotification(DashboardNotifications.ExitDelayNotification(expirationTimeMillis = value.expirationTime))
				}
				EntryExitDelayState.EntryExitType.Entry -> {
					presenter.dashboardNotificationsController.setEmergencyResponseDelayNotification(DashboardNotifications.EmergencyResponseNotification(expirationTimeMillis = value.expirationTime))
				}
				else -> {}
			}
		} else {
			presenter.endEntryExitDelay()
		}
		
	}
	
}
