/*
 * Drives a sensor's access-settings screen: a detection switch, a chirp switch and a learn-more
 * link. Binding registers the presenter as the view's action listener, so the view's callbacks
 * come back here. Each time the view becomes visible, the current contact setting is loaded in
 * presenterScope. Each switch change first goes through the view's delay dialog, then runs its
 * update inside executeWithProgress and redraws the switch from freshly read state.
 */
package com.lansalor.app.settings.sensor.access.ui

import com.lansalor.app.settings.audio.hub.interactor.SetSecurityHubChirpEnabledInteractor
import com.lansalor.app.settings.sensor.access.domain.GetContactSettingInteractorFactory
import com.lansalor.app.settings.sensor.access.domain.UpdateSensorAccessInteractorFactory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SettingsSensorAccessPresenter(
    private val sensor: SensorInfo,
    private val securityHub: SecurityHub,
    private val getContactSettingInteractorFactory: GetContactSettingInteractorFactory,
    private val updateSensorAccessInteractorFactory: UpdateSensorAccessInteractorFactory,
    private val deviceDescription: DeviceSupport.DeviceDescription,
) : SettingsSensorAccessContract.Presenter(), SettingsSensorAccessContract.ActionListener {

    override fun bind(view: SettingsSensorAccessContract.View) {
        super.bind(view)

        // Unbind clears this registration, so the view stops calling back after the presenter is
        // detached.
        view.setActionListener(this)
    }

    override fun unbind() {
        super.unbind()

        view?.setActionListener(null)
    }

    override fun onViewVisible() {
        super.onViewVisible()

        presenterScope.launch {
            view?.startLoading()

            // A failed read is only logged and becomes null, so loading still stops and detection
            // is shown as off.
            val contactSettingsResult = runCatching {
                getContactSettingInteractorFactory.create(sensor).invoke()
            }.onFailure {
                ArloLog.w(TAG, "Failing get sensor contact settings with error $it")
            }.getOrNull()

            view?.apply {
                stopLoading()
                setDetectionEnabled(contactSettingsResult?.mode ?: false)

                // Whether the chirp switch is shown depends on the sensor's audio capability, but
                // its on/off state comes from the parent hub.
                val isChirpEnabled = sensor.getDeviceCapabilities()?.hasAudioSensor() ?: false
                setHasChirp(isChirpEnabled)
                setChirpEnabled((sensor.parent as SecurityHub).isChirpEnabled())
            }
        }
    }

    override fun onDetectionEnabled(isEnabled: Boolean) {
        view?.showDelayActionDialog {
            executeWithProgress {
                // The update runs before the re-read, so the switch shows what the sensor reports
                // rather than the value the user requested.
                updateSensorAccessInteractorFactory.create(sensor, securityHub, isEnabled)()

                // Falls back to the sensor's current contact state when the refresh fails
                val sensorContact = runCatching {
                    getContactSettingInteractorFactory.create(sensor).invoke()
                }.onFailure {
                    ArloLog.w(TAG, "Failing get sensor contact settings with error $it")
                }.getOrDefault(sensor.sensorModule.contact)

                // If the fallback contact is also null, the switch is left as it was.
                sensorContact?.let {
                    view?.setDetectionEnabled(it.mode)
                }
            }
        }
    }

    override fun onChirpEnabled(isEnabled: Boolean) {
        view?.showDelayActionDialog {
            executeWithProgress {
                SetSecurityHubChirpEnabledInteractor(securityHub, isEnabled).invoke()

                view?.setChirpEnabled(securityHub.isChirpEnabled())
            }
        }
    }

    override fun onLearnMore() {
        // If no article URL exists for this key, the tap does nothing.
        deviceDescription.getKbArticleUrl(ACCESS_DETECTION_KB_ARTICLE_KEY)?.let { articleUrl ->
            view?.router?.toLearnMoreKbArticle(articleUrl)
        }
    }

    companion object {
        private const val ACCESS_DETECTION_KB_ARTICLE_KEY: String = "accessDetection"
    }
}
