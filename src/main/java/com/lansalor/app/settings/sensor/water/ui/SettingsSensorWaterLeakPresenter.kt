/*
 * Drives the water leak detection settings screen by loading the sensor's water state and applying
 * the user's detection toggle to it. Each time the view becomes visible, the presenter loads the
 * state on presenterScope, caches it in water and pushes its mode to the toggle. When the user
 * flips the toggle, the update runs only after the delay action dialog calls back, and it is sent
 * with the cached state. bind must run first, because it registers the presenter as the view's
 * action listener; placement tips and learn more requests go straight to the view's router.
 */
package com.lansalor.app.settings.sensor.water.ui

import com.lansalor.app.settings.sensor.water.domain.GetSensorWaterInteractorFactory
import com.lansalor.app.settings.sensor.water.domain.UpdateWaterInteractorFactory
import com.lansalor.app.settings.sensor.water.ui.SettingsSensorWaterLeakContract.ActionListener
import com.lansalor.app.settings.sensor.water.ui.SettingsSensorWaterLeakContract.Presenter
import com.lansalor.app.settings.sensor.water.ui.SettingsSensorWaterLeakContract.View
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule.ProfileType.WATERLEAK
import com.lansalor.devices.sensors.SensorModule.Water
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SettingsSensorWaterLeakPresenter(
        private val sensor: SensorInfo,
        private val securityHub: SecurityHub,
        private val getSensorWaterInteractorFactory: GetSensorWaterInteractorFactory,
        private val updateWaterInteractorFactory: UpdateWaterInteractorFactory,
        private val deviceDescription: DeviceSupport.DeviceDescription
) : Presenter(), ActionListener {

    /**
     * Holds the last loaded state. It is null until a load succeeds and after any load that fails,
     * and while it is null the detection toggle sends nothing.
     */
    private var water: Water? = null

    override fun bind(view: View?) {
        super.bind(view)
        // Routes the view's user actions (placement tips, detection toggle, learn more) back to
        // this presenter.
        view?.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()

        // Reloads on every visibility change, so the toggle reflects changes made while the screen
        // was hidden.
        refresh()
    }

    override fun onPlacementTips() {
        view?.router?.toProfilePlacementTips(WATERLEAK)
    }

    override fun onDetectionEnabled(isEnabled: Boolean) {
        // The update starts only from the dialog's callback, and it runs inside
        // executeWithProgress.
        view?.showDelayActionDialog {
            executeWithProgress {
                try {
                    // With no cached state, no update is sent and no error is shown. Otherwise the
                    // request carries a copy of the cached state with isEnabled as its first
                    // argument.
                    water?.let {
                        updateWaterInteractorFactory
                                .create(sensor, securityHub, it.copy(isEnabled))
                                .invoke()
                    }
                } catch (t: Throwable) {
                    // Update errors are logged and the toggle is reset to the cached water state,
                    // which is not changed here.
                    ArloLog.w(TAG, "Update Water failed with error - $t")
                    view?.displayError(t.message)
                    // Puts the toggle back to the cached mode, which undoes the user's flip after
                    // a failed update.
                    water?.let { view?.setDetectionEnabled(it.mode) }
                }
            }
        }
    }

    private fun refresh() {
        presenterScope.launch {
            // Any load error is shown and becomes null, which also clears a previously cached value.
            water = runCatching { getSensorWaterInteractorFactory.create(sensor).invoke() }
                .onFailure { view?.displayError(it.message) }.getOrNull()

            // The toggle is set only when a view is still bound and the load returned a value.
            view?.let {
                water?.let { water ->
                    it.setDetectionEnabled(water.mode)
                }
            }
        }
    }

    override fun onLearnMore() {
        // Nothing happens when no article URL is found for the key.
        deviceDescription.getKbArticleUrl(WATER_LEAK_DETECTION_KB_ARTICLE_KEY)?.let {
            view?.router?.toLearnMoreKbArticle(it)
        }
    }

    companion object {
        private const val WATER_LEAK_DETECTION_KB_ARTICLE_KEY = "waterLeakDetection"
    }
}
