/*
 * Runs the smoke/CO sensor settings screen: it reads the sensor's alarm from the hub, shows the
 * detection switch and firmware test status, and writes alarm changes back. bind makes the
 * presenter the view's action listener, and onViewVisible calls refresh. refresh stores the alarm
 * it reads in the alarm field, which onDetectionEnabled later copies. Writes run inside
 * executeWithProgress, cast the hub to GatewayArloSmartDevice, and open the firmware test page
 * when a test is started.
 */
package com.lansalor.app.settings.sensor.smokeco.ui.sensor

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.settings.sensor.smokeco.domain.sensor.GetSensorAlarmInteractorFactory
import com.lansalor.app.settings.sensor.smokeco.domain.sensor.SetSensorAlarmInteractor
import com.lansalor.app.settings.sensor.smokeco.domain.sensor.UpdateSensorAlarmInteractorFactory
import com.lansalor.app.settings.sensor.smokeco.ui.SettingsSensorSmokeCoContract
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.setup.DeviceSupport
import kotlinx.coroutines.launch

class SettingsSensorSmokeCoPresenter(
    private val sensor: SensorInfo,
    private val securityHub: SecurityHub,
    private val getSensorAlarmInteractorFactory: GetSensorAlarmInteractorFactory,
    private val updateSensorAlarmInteractorFactory: UpdateSensorAlarmInteractorFactory,
    private val deviceDescription: DeviceSupport.DeviceDescription
) : SettingsSensorSmokeCoContract.Presenter(), SettingsSensorSmokeCoContract.ActionListener {

    /**
     * Last alarm read by refresh. It stays null if a read fails, and then onDetectionEnabled
     * writes nothing inside its progress block.
     */
    private var alarm: SensorModule.Alarm? = null

    override fun bind(view: SettingsSensorSmokeCoContract.View?) {
        super.bind(view)
        view?.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        view?.isVirtualSensor(false)
        refresh()
    }

    override fun onFwTestStatusAction() {
        executeWithProgress {
            // Starts a test with Unknown status, then calls refresh before opening the Smoke test
            // page.
            val newAlarm = SensorModule.Alarm(mode = true, test = true, status = SensorModule.TestStatus.Unknown)
            SetSensorAlarmInteractor(newAlarm, securityHub as GatewayArloSmartDevice, sensor).invoke()
            refresh()
            view?.router?.toSensorSettingsFwTestPage(requireNotNull(sensor.uniqueId), SettingsSensorFwTestType.Smoke, false)
        }
    }

    override fun onDetectionEnabled(isEnabled: Boolean) {
        view?.showMicrophoneDialog { showStreamPermission ->
            if (showStreamPermission && ArloSmartUtils.isProfessionalMonitoringEnabled(securityHub)) {
                executeWithProgress {
                    alarm?.let { alarm ->
                        val newAlarm = alarm.copy(mode = isEnabled, test = isEnabled, status = SensorModule.TestStatus.Unknown)
                        // Disabling runs the update interactor before the set interactor. Enabling
                        // sets mode and test to true and then opens the test page.
                        if (!isEnabled) {
                            updateSensorAlarmInteractorFactory.create(sensor, securityHub, newAlarm).invoke()
                        }
                        SetSensorAlarmInteractor(newAlarm, securityHub as GatewayArloSmartDevice, sensor).invoke()
                        if (isEnabled) {
                            view?.router?.toSensorSettingsFwTestPage(requireNotNull(sensor.uniqueId), SettingsSensorFwTestType.Smoke, false)
                        }
                    }
                }
            } else {
                refresh()
            }
        }
    }

    private fun refresh() {
        presenterScope.launch {
            view?.setSubscriptionValidForSmokeCoTest(ArloSmartUtils.isProfessionalMonitoringEnabled(securityHub))
            // A failed read shows the error message and leaves alarm null, so setDetectionEnabled
            // is skipped.
            alarm = runCatching {
                getSensorAlarmInteractorFactory.create(sensor).invoke()
            }.onFailure { view?.displayError(it.message) }.getOrNull()
            alarm?.let {
                view?.setDetectionEnabled(it.mode)
            }
            // Test status comes from the sensor's own module alarm, not from the alarm just read.
            sensor.sensorModule?.alarm?.status?.let {
                view?.setFwTestStatus(it)
            }
        }
    }

    override fun onLearnMore() {
        // Nothing happens if the description has no URL for this key.
        deviceDescription.getKbArticleUrl(SUBSCRIPTION_REQUIRED_KB_ARTICLE_KEY)?.let { url ->
            view?.router?.toLearnMoreKbArticle(url)
        }
    }

    companion object {
        const val SUBSCRIPTION_REQUIRED_KB_ARTICLE_KEY = "subscriptionRequired"
    }
}
