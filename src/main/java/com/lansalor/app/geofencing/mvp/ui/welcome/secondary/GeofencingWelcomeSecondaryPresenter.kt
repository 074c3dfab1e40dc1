/*
 * Secondary-device welcome logic. The device action first asks the user to confirm in a dialog,
 * and only that dialog's success callback goes on to navigation. The later action ends the flow.
 */
package com.lansalor.app.geofencing.mvp.ui.welcome.secondary

import com.lansalor.app.geofencing.mvp.ui.welcome.GeofencingWelcomePresenter

class GeofencingWelcomeSecondaryPresenter : GeofencingWelcomePresenter<GeofencingWelcomeSecondaryContract.View>(),
											GeofencingWelcomeSecondaryContract.Presenter
{
	override fun onDeviceButtonClicked() {
		view?.showEnableConfirmationDialog { enableDeviceForGeofencing() }
	}

	override fun onLaterButtonClicked() {
		view?.finishFlow()
	}

	private fun enableDeviceForGeofencing() {
		if (gateways.size > 1) {
			view?.goToGateways(gateways)
		} else {
			view?.showLocationPermissionDialog()
		}
	}
}
