/*
 * Shows and edits a sensor's ambient light settings. When the view becomes visible, it sets the
 * seekbar range from the device capabilities, fetches the settings into a cached copy and renders
 * them as an Enabled or Disabled state. Each user action copies the cache with one field changed,
 * passes it to the update interactor, and replaces the cache only after that call returns. bind
 * must run first so that the view sends actions here.
 */
package com.lansalor.app.settings.sensor.light.ui

import com.lansalor.app.settings.sensor.light.domain.interactor.GetLightSensorSettingsInteractorFactory
import com.lansalor.app.settings.sensor.light.domain.interactor.UpdateLightSensorSettingsInteractorFactory
import com.lansalor.app.settings.sensor.light.domain.model.AmbientLightSensorSettings
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.domain.device.capabilities.settings.LightAutomationSettings
import com.lansalor.routines.domain.device.settings.sensors.SensorType

class SettingsSensorProfiletLightPresenter(
	private val sensor: SensorInfo,
	private val securityHub: SecurityHub,
	private val getLightSensorSettingsInteractorFactory: GetLightSensorSettingsInteractorFactory,
	private val updateLightSensorSettingsInteractorFactory:
	UpdateLightSensorSettingsInteractorFactory
) : SettingsSensorAmbientLightContract.Presenter(),
	SettingsSensorAmbientLightContract.ActionListener {

	/**
	 * Holds the last settings that were fetched or written without error. Every action builds its
	 * change from this copy, so no action has any effect until it is set.
	 */
	private var lightSensorSettings: AmbientLightSensorSettings? = null

	override fun bind(view: SettingsSensorAmbientLightContract.View?) {
		super.bind(view)

		// Registers this presenter so that the view's threshold, detection and notification
		// controls call the action methods below.
		view?.setActionListener(this)
	}

	override fun onViewVisible() {
		super.onViewVisible()

		// The range is set only when the Light capabilities are a LightAutomationSettings with a
		// non-null sensitivity. Otherwise the seekbar keeps its current range.
		sensor.getDeviceCapabilities()?.deviceAutomation?.automationSensorSettings
			?.get(SensorType.Light)?.let { capabilities ->
				(capabilities as? LightAutomationSettings)?.sensitivity?.let {
					view?.setAmbientLightSeekbarRange(it)
				}
			}

		executeWithProgress({
			// A failed fetch is shown as an error and leaves the cached settings unchanged; while
			// they are null, every user action is ignored until the view becomes visible again.
			lightSensorSettings = getLightSensorSettingsInteractorFactory.create(sensor).invoke()
			refresh()
		}) { displayError(it.message) }
	}

	override fun onThresholdAdjustmentAction(threshold: Int) {
		lightSensorSettings?.let { newSettings ->
			updateSensorSettings(newSettings.copy(threshold = threshold))
		}
	}

	override fun onDetectionEnabled(isEnabled: Boolean) {
		// Nothing is written unless the dialog runs this callback. The cache is read inside the
		// callback, when the user confirms, not when the toggle changed.
		view?.showDelayActionDialog {
			executeWithProgress {
				val newSettings = (lightSensorSettings ?: return@executeWithProgress)
					.copy(isSensorEnabled = isEnabled)

				updateLightSensorSettingsInteractorFactory.create(
					sensor = sensor, securityHub = securityHub, newLightSettings = newSettings
				).invoke()

				// Only this action redraws the view, because toggling detection switches between
				// the Enabled and Disabled states.
				val state = if (newSettings.isSensorEnabled) {
					SettingsSensorAmbientLightContract.LightSensorState.Enabled(
						threshold = newSettings.threshold,
						isLightChangeNotificationsEnabled =
							newSettings.isLightChangeNotificationsEnabled,
						isLightBrightNotificationEnabled =
							newSettings.isLightBrightNotificationsEnabled,
						isLightDarkNotificationEnabled = newSettings.isLightDarkNotificationsEnabled
					)
				} else {
					SettingsSensorAmbientLightContract.LightSensorState.Disabled
				}

				view?.setAmbientLightSensorState(state)
				// The cache is updated only after the view, and both steps are skipped if the
				// update throws.
				lightSensorSettings = newSettings
			}
		}
	}

	override fun onLightChangeNotificationsEnabled(isEnabled: Boolean) {
		lightSensorSettings?.let { newSettings ->
			updateSensorSettings(newSettings.copy(isLightChangeNotificationsEnabled = isEnabled))
		}
	}

	override fun onLightBrightNotificationEnabled(isEnabled: Boolean) {
		lightSensorSettings?.let { newSettings ->
			updateSensorSettings(newSettings.copy(isLightBrightNotificationsEnabled = isEnabled))
		}
	}

	override fun onLightDarkNotificationEnabled(isEnabled: Boolean) {
		lightSensorSettings?.let { newSettings ->
			updateSensorSettings(newSettings.copy(isLightDarkNotificationsEnabled = isEnabled))
		}
	}

	private fun updateSensorSettings(newSettings: AmbientLightSensorSettings) {
		executeWithProgress {
			updateLightSensorSettingsInteractorFactory.create(
				sensor = sensor, securityHub = securityHub, newLightSettings = newSettings
			).invoke()
			// This line runs only if invoke returns, so a failed write keeps the old cache. The
			// view is not redrawn here.
			lightSensorSettings = newSettings
		}
	}

	/**
	 * Does nothing while no settings are cached. Otherwise it builds the same state as
	 * onDetectionEnabled. For example, isSensorEnabled false gives Disabled whatever the threshold
	 * is.
	 */
	private fun refresh() {
		lightSensorSettings?.let { settings ->
			val state = if (settings.isSensorEnabled) {
				SettingsSensorAmbientLightContract.LightSensorState.Enabled(
					threshold = settings.threshold,
					isLightChangeNotificationsEnabled = settings.isLightChangeNotificationsEnabled,
					isLightBrightNotificationEnabled = settings.isLightBrightNotificationsEnabled,
					isLightDarkNotificationEnabled = settings.isLightDarkNotificationsEnabled
				)
			} else {
				SettingsSensorAmbientLightContract.LightSensorState.Disabled
			}

			view?.setAmbientLightSensorState(state)
		}
	}
}
