/*
 * Presenter for a security hub's smoke/CO alarm settings screen, which reads and writes the hub's
 * alarm config through interactors and pushes results to the view. Binding registers it as the
 * view's action listener, and each time the view becomes visible, refresh loads the enabled state,
 * test status and subscription flag. A detection toggle first passes through a microphone dialog
 * and is applied only when allowed and professional monitoring is on. Otherwise refresh puts the
 * switch back to the hub's state.
 */
package com.lansalor.app.settings.sensor.smokeco.ui.hub

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.settings.sensor.smokeco.domain.hub.GetIsAlarmEnabledInteractorFactory
import com.lansalor.app.settings.sensor.smokeco.domain.hub.SetSecurityHubAlarmConfigInteractor
import com.lansalor.app.settings.sensor.smokeco.domain.hub.UpdateHubAlarmSettingInteractorFactory
import com.lansalor.app.settings.sensor.smokeco.ui.SettingsSensorSmokeCoContract
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SettingsSecurityHubSmokeCoPresenter(
    private val securityHub: SecurityHub,
    private val getIsAlarmEnabledInteractorFactory: GetIsAlarmEnabledInteractorFactory,
    private val updateHubAlarmSettingInteractorFactory: UpdateHubAlarmSettingInteractorFactory,
    private val deviceDescription: DeviceSupport.DeviceDescription
) : SettingsSensorSmokeCoContract.Presenter(), SettingsSensorSmokeCoContract.ActionListener {

    override fun bind(view: SettingsSensorSmokeCoContract.View?) {
        super.bind(view)
        // Without this the view's toggle, test and learn-more callbacks would never reach this
        // presenter.
        view?.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        refresh()
    }

    override fun onFwTestStatusAction() {
        executeWithProgress {
            // Marks the test status Unknown before opening the test page, so refresh shows that
            // status rather than an earlier result.
            val testStatus = securityHub.alarm.copy(true, true, SensorModule.TestStatus.Unknown)
            SetSecurityHubAlarmConfigInteractor(securityHub, testStatus).invoke()
            refresh()
            // Throws if the hub has no uniqueId.
            view?.router?.toSensorSettingsFwTestPage(securityHub.uniqueId!!, SettingsSensorFwTestType.Smoke, true)
        }
    }

    override fun onDetectionEnabled(isEnabled: Boolean) {
        view?.showMicrophoneDialog { allowed ->
            if (allowed && ArloSmartUtils.isProfessionalMonitoringEnabled(securityHub)) {
                executeWithProgress {
                    // Disabling updates the hub alarm setting before the config is written.
                    // Enabling writes only the config and then opens the firmware test page.
                    if (!isEnabled) {
                        val alarm = securityHub.alarm
                        updateHubAlarmSettingInteractorFactory.create(securityHub, alarm.copy(isEnabled)).invoke()
                    }
                    val alarm2 = securityHub.alarm.copy(isEnabled, isEnabled, SensorModule.TestStatus.Unknown)
                    SetSecurityHubAlarmConfigInteractor(securityHub, alarm2).invoke()
                    if (isEnabled) {
                        view?.router?.toSensorSettingsFwTestPage(securityHub.uniqueId!!, SettingsSensorFwTestType.Smoke, true)
                    }
                }
            } else {
                // Redraws the switch from the hub's state, undoing the user's toggle when it is
                // refused.
                refresh()
            }
        }
    }

    private fun refresh() {
        presenterScope.launch {
            // Falls back to the cached alarm mode when the request fails
            runCatching { getIsAlarmEnabledInteractorFactory.create(securityHub).invoke() }
                    .onFailure { ArloLog.w(TAG, "Failed to get alarm settings. Error - $it") }
                    .getOrElse { securityHub.alarm.mode }
                    .also { view?.setDetectionEnabled(it) }
            // Read after the mode request finishes, in the same coroutine.
            view?.setFwTestStatus(securityHub.alarm.status)
            view?.setSubscriptionValidForSmokeCoTest(ArloSmartUtils.isProfessionalMonitoringEnabled(securityHub))
        }
    }

    override fun onLearnMore() {
        // A null article URL means no navigation happens.
        deviceDescription.getKbArticleUrl(SUBSCRIPTION_REQUIRED_KB_ARTICLE_KEY)?.also {
            view?.router?.toLearnMoreKbArticle(it)
        }
    }

    companion object {
        const val SUBSCRIPTION_REQUIRED_KB_ARTICLE_KEY = "smokeCoPaidFeature"
    }
}
