package com.lansalor.app.geofencing.mvp.ui.welcome.primary

import com.lansalor.app.geofencing.mvp.ui.welcome.GeofencingWelcomeContract

/**
 * The only difference between both screen is the navigation logic:
 * - Primary device - leads to the selection of gateway and does not change gateway state
 * - Secondary device - leads to the gateway selection and enable geofencing on the gateway
 */
interface GeofencingWelcomePrimaryContract {
	interface View : GeofencingWelcomeContract.View {
		/**
		 * Unlike the secondary screen, Later here asks the user to confirm the dismissal instead
		 * of ending the flow.
		 */
		fun showDismissConfirmationDialog()
	}

	interface Presenter : GeofencingWelcomeContract.Presenter<View>
}
