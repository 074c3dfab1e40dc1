/*
 * Welcome screen of a geofencing flow that takes its buttons and subtitle from its base class and
 * hands every button click to its presenter. Each button getter builds a new Button on every read.
 * Because of this, the label and click action always come from the current strings and presenter.
 * Trying to dismiss the screen asks for confirmation first, and only confirming ends the whole
 * flow through the navigator.
 */
package com.lansalor.app.geofencing.mvp.ui.welcome.primary

import com.lansalor.app.geofencing.mvp.ui.welcome.GeofencingWelcomeFragment
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class GeofencingWelcomePrimaryFragment : GeofencingWelcomeFragment<GeofencingWelcomePrimaryContract.View>(),
	GeofencingWelcomePrimaryContract.View
{
	override val presenter = GeofencingWelcomePrimaryPresenter()

	// As on the secondary screen, the main button is Later and the device action is the secondary
	// button.
	override val mainButton: Button
		get() = Button(getString(R.string.system_arlo_smart_educational_dialog_button_maybe_later)) { presenter.onLaterButtonClicked() }

	override val secondaryButton: Button
		get() = Button(getString(R.string.ae538dcfd9697cb72569bc207260a1cad)) { presenter.onDeviceButtonClicked() }

	// The format string gets the home mode title as its first argument and the away mode title as
	// its second.
	override val subtitle: CharSequence
		get() = getString(R.string.afa33283a896cdccec04228d0b61c69ac,
							getString(R.string.geo_setup_home_mode_pg_title),
							getString(R.string.geo_setup_away_mode_pg_title))

	// Turning off both outside touches and back presses means the dialog closes only through one
	// of its two buttons.
	override fun showDismissConfirmationDialog() {
		with(AlertModel()) {
			title = getString(R.string.cam_app_prefs_are_you_sure)
			// Only Dismiss ends the flow; Cancel leaves this screen as it is.
			isCancelableOnTouchOutside = false
			setPositiveButton(AlertButton(getString(R.string.dismiss_button_text)) { _, _ -> navigator.finishFlow() })
			negativeButton = AlertButton(getString(R.string.cancel), null)
			isCancelable = false

			AlertCreator(this).createAndShowAlert(this@GeofencingWelcomePrimaryFragment)
		}
	}

	// The fragment is itself the contract view, so it hands itself to the base class.
	override val viewInstance
		get() = this
}
