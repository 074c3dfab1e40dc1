/*
 * Keeps a started flag for each geofencing flow type in the preferences manager: flowStarted sets
 * it, clearFlow resets it, and isFlowCanBeShown reads it back.
 */
package com.lansalor.app.geofencing.util

import com.lansalor.devices.utils.PreferencesManagerProvider

class GeofencingControllerFlow {
	companion object {
		/**
		 * Returns the stored flag as is, with no negation. It is the only member marked for static
		 * access from Java.
		 */
		@JvmStatic
		fun isFlowCanBeShown(flow: GeofencingFlowType): Boolean =
			when (flow) {
				GeofencingFlowType.TRANSITION -> PreferencesManagerProvider.getPreferencesManager().isTransitionFlowStarted
				GeofencingFlowType.GEOFENCING -> PreferencesManagerProvider.getPreferencesManager().isGeofencingFlowStarted
			}

		fun flowStarted(flow: GeofencingFlowType) {
			when (flow) {
				GeofencingFlowType.TRANSITION -> PreferencesManagerProvider.getPreferencesManager().isTransitionFlowStarted = true
				GeofencingFlowType.GEOFENCING -> PreferencesManagerProvider.getPreferencesManager().isGeofencingFlowStarted = true
				else -> {}
			}
		}

		/**
		 * Writes false for that type, so a later read returns false.
		 */
		fun clearFlow(flow: GeofencingFlowType) {
			when (flow) {
				GeofencingFlowType.TRANSITION -> PreferencesManagerProvider.getPreferencesManager().isTransitionFlowStarted = false
				GeofencingFlowType.GEOFENCING -> PreferencesManagerProvider.getPreferencesManager().isGeofencingFlowStarted = false
				else -> {}
			}
		}
	}
}
