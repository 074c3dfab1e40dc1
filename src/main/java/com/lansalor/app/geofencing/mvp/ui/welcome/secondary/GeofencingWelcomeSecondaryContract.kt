package com.lansalor.app.geofencing.mvp.ui.welcome.secondary

import com.lansalor.app.geofencing.mvp.ui.welcome.GeofencingWelcomeContract

/**
 * The only difference between both screen is the navigation logic:
 * - Primary device - leads to the selection of gateway and does not change gateway state
 * - Secondary device - leads to the gateway selection and enable geofencing on the gateway
 */
interface GeofencingWelcomeSecondaryContract {
	interface View : GeofencingWelcomeContract.View {
		/**
		 * successCallback runs only when the user accepts; Cancel has no action and leaves this
		 * screen as it is.
		 */
		fun showEnableConfirmationDialog(successCallback: () -> Unit)
		fun finishFlow()
	}

	interface Presenter : GeofencingWelcomeContract.Presenter<View>
}
