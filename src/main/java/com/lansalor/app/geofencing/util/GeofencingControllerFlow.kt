package com.lansalor.app.geofencing.util

import com.lansalor.devices.utils.PreferencesManagerProvider

class GeofencingControllerFlow {
	companion object {
		@JvmStatic
		fun isFlowCanBeShown(flow: GeofencingFlowType): Boolean =
			when (flow) {
				GeofencingFlowType.TRANSITION -> PreferencesManagerProvider.getPreferencesManager().isTransitionFlowStarted
				GeofencingFlowType.GEOFENCING -> PreferencesManagerProvider.getPreferencesManager().isGeofencingFlowStarted
			}

		fun flowStarted(flow: GeofencingFlowType) {
			when (flow) {
				GeofencingFlowType.TRANSITION -> PreferencesManagerProvider.getPreferencesManager().setTransitionFlowStarted(true)
				GeofencingFlowType.GEOFENCING -> PreferencesManagerProvider.getPreferencesManager().setGeofencingFlowStarted(true)
				else -> {}
			}
		}

		fun clearFlow(flow: GeofencingFlowType) {
			when (flow) {
				GeofencingFlowType.TRANSITION -> PreferencesManagerProvider.getPreferencesManager().setTransitionFlowStarted(false)
				GeofencingFlowType.GEOFENCING -> PreferencesManagerProvider.getPreferencesManager().setGeofencingFlowStarted(false)
				else -> {}
			}
		}
	}
}
