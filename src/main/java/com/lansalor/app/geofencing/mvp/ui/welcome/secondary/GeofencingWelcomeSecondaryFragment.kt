/*
 * Secondary-device welcome screen that supplies button labels and a subtitle, and shows the
 * confirmation dialog the presenter asks for before enabling. The main button sends the later
 * action and the secondary button sends the device action. The dialog's positive button runs the
 * callback the presenter passed in.
 */
package com.lansalor.app.geofencing.mvp.ui.welcome.secondary

import com.lansalor.app.geofencing.mvp.ui.welcome.GeofencingWelcomeFragment
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class GeofencingWelcomeSecondaryFragment : GeofencingWelcomeFragment<GeofencingWelcomeSecondaryContract.View>(),
	GeofencingWelcomeSecondaryContract.View
{
	override val presenter = GeofencingWelcomeSecondaryPresenter()

	// A custom getter, so a new Button is built each time this is read.
	override val mainButton: Button
		get() = Button(getString(R.string.system_arlo_smart_educational_dialog_button_maybe_later)) { presenter.onLaterButtonClicked() }

	override val secondaryButton: Button
		get() = Button(getString(R.string.ae538dcfd9697cb72569bc207260a1cad)) { presenter.onDeviceButtonClicked() }

	override val subtitle: CharSequence
		get() = getString(R.string.afa33283a896cdccec04228d0b61c69ac,
							getString(R.string.geo_setup_home_mode_pg_title),
							getString(R.string.geo_setup_away_mode_pg_title))

	override fun showEnableConfirmationDialog(successCallback: () -> Unit) {
		with(AlertModel()) {
			title = getString(R.string.a2eddcaa4b19e4cc4b1e6ae06997f13a8)
			message = getString(R.string.a1660aa948ca4aae554a4a62090146253,
								getString(R.string.geo_setup_away_mode_pg_title),
								getString(R.string.geo_setup_label_device_location))
			// With both cancel flags false, neither outside touches nor cancel gestures are set to
			// dismiss the dialog.
			isCancelableOnTouchOutside = false
			setPositiveButton(AlertButton(getString(R.string.system_arlo_smart_dialog_button_got_it)) { _, _ -> successCallback() })
			// The cancel button has a null action, so declining does not run successCallback.
			negativeButton = AlertButton(getString(R.string.cancel), null)
			isCancelable = false

			// The plain this is the AlertModel from with; the qualified this passes the fragment
			// as the host.
			AlertCreator(this).createAndShowAlert(this@GeofencingWelcomeSecondaryFragment)
		}
	}

	override fun finishFlow() {
		navigator.finishFlow()
	}

	override val viewInstance
		get() = this
}
