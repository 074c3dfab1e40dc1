/*
 * Routes the primary device's welcome buttons, navigating with no confirmation dialog.
 */
package com.lansalor.app.geofencing.mvp.ui.welcome.primary

import com.lansalor.app.geofencing.mvp.ui.welcome.GeofencingWelcomePresenter

class GeofencingWelcomePrimaryPresenter :
	GeofencingWelcomePresenter<GeofencingWelcomePrimaryContract.View>(),
	GeofencingWelcomePrimaryContract.Presenter
{
	override fun onDeviceButtonClicked() {
		// With zero or one gateway there is nothing to pick, so location permission comes next.
		if (gateways.size > 1) {
			view?.goToGateways(gateways)
		} else {
			view?.showLocationPermissionDialog()
		}
	}

	override fun onLaterButtonClicked() {
		view?.showDismissConfirmationDialog()
	}
}
