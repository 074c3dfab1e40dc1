package com.lansalor.app.setup.security.fwtest.placement.ui.hub

import com.lansalor.app.settings.sensor.smokeco.domain.hub.SetSecurityHubAlarmConfigInteractor
import com.lansalor.app.settings.sensor.smokeco.domain.hub.UpdateHubAlarmSettingInteractorFactory
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.fwtest.placement.SetupFwTestPlacementContract
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorModule
import kotlinx.coroutines.CancellationException

class SetupHubFwTestPlacementPresenter(
    val setupFlow: SetupFlow,
    val securityHub: SecurityHub,
    private val updateHubAlarmSettingInteractorFactory: UpdateHubAlarmSettingInteractorFactory
) : SetupFwTestPlacementContract.Presenter(setupFlow) {

    override fun onViewVisible() {
        super.onViewVisible()

        // A hub is always shown with the virtual-sensor wording.
        view?.isVirtualSensor(true)
    }

    override fun onBackNavigation() {
        executeWithProgress {
            // Leaving the test marks the hub alarm as failed and disabled
            val alarmSetting = SensorModule.Alarm(
                false,
                false,
                SensorModule.TestStatus.Failed
            )
            // Any exception is swallowed here. If the first update throws, the local config is
            // skipped but the flow still navigates back, unless the scope was cancelled.
            runCatching {
                updateHubAlarmSettingInteractorFactory
                    .create(securityHub, alarmSetting).invoke()

                // Applied only after the update above returns without throwing.
                SetSecurityHubAlarmConfigInteractor(securityHub, alarmSetting).invoke()

                setupFlow.onBack()
            }.onFailure { if (it !is CancellationException) setupFlow.onBack() }
        }
    }
}
