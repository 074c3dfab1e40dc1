/*
 * Shows the smoke and CO alarm test step during setup, choosing a sensor or hub presenter from the
 * device id in the fragment arguments. The presenter pushes SettingsSensorSmokeCoState values into
 * setSmokeCoTestState, which maps each one onto the base fragment's title, status text, colour,
 * image and button controls, while isVirtualSensor picks the secondary description. Test results
 * go through setAlarmSensorState, and any button text set after that call overrides the one it
 * chose. Next taps go back to the presenter.
 */
package com.lansalor.app.setup.security.fwtest.smokeco

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.sensor.smokeco.domain.hub.UpdateHubAlarmSettingInteractorFactory
import com.lansalor.app.settings.sensor.smokeco.domain.sensor.UpdateSensorAlarmInteractorFactory
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestFragment
import com.lansalor.app.setup.security.fwtest.smokeco.domain.ProgressSensorFwState
import com.lansalor.app.setup.security.fwtest.smokeco.domain.ReadySensorFwState
import com.lansalor.app.setup.security.fwtest.smokeco.domain.SettingsSensorSmokeCoState
import com.lansalor.app.setup.security.fwtest.smokeco.ui.hub.SetupHubSmokeCoFwTestPresenter
import com.lansalor.app.setup.security.fwtest.smokeco.ui.sensor.SetupSensorSmokeCoFwTestPresenter
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState.AlarmSensorState
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.routines.data.RoutinesModule

class SetupSmokeCoFwTestFragment :
    BaseSetupSensorFwTestFragment<SetupSmokeCoFwTestContract.View, SetupSmokeCoFwTestContract.Presenter>(),
    SetupSmokeCoFwTestContract.View {

    /**
     * Returns null when the id matches neither a SensorInfo nor a SecurityHub. A SensorInfo match
     * is tried first, so the hub path only runs when no sensor has that id.
     */
    override fun createPresenter(): SetupSmokeCoFwTestContract.Presenter? {
        val bundle = requireArguments()
        val device = DeviceUtils.getInstance().getDeviceByUniqueId(bundle.getString("com.lansalor.app.UNIQUE_ID"), SensorInfo::class.java)
        // Both repositories are handed over as functions, not instances, so they are obtained only
        // when the interactor factories call them.
        val userLocationsRepositoryProvider: () -> UserLocationsRepository = { provideUserLocationsRepository() }
        val automationSettingsRepositoryProvider = RoutinesModule::getDevicesAutomationsSettingsRepository
        return device?.let {
            // The sensor's parent must be a SecurityHub, because the as cast throws if the parent
            // is null or of another type.
            SetupSensorSmokeCoFwTestPresenter(
                setupFlow,
                it,
                device.parent as SecurityHub,
                UpdateSensorAlarmInteractorFactory(userLocationsRepositoryProvider, automationSettingsRepositoryProvider)
            )
        } ?: run {
            // This is the same argument key, now looked up as a SecurityHub, so one id field
            // serves both device kinds.
            val hubDevice = DeviceUtils.getInstance().getDeviceByUniqueId(bundle.getString("com.lansalor.app.UNIQUE_ID"), SecurityHub::class.java)
            hubDevice?.let {
                SetupHubSmokeCoFwTestPresenter(
                    setupFlow,
                    it,
                    updateHubAlarmSettingInteractorFactory = UpdateHubAlarmSettingInteractorFactory(userLocationsRepositoryProvider, automationSettingsRepositoryProvider)
                )
            }
        }
    }

    /**
     * Always shows the learn-more link, then sets one of two secondary descriptions depending on
     * isVirtual.
     */
    override fun isVirtualSensor(isVirtual: Boolean) {
        setLearnMoreVisibility(true)
        if (isVirtual) {
            setSecondaryDescription(getString(R.string.a4bf873a1a500619030b5bed0835bfe11))
        } else {
            setSecondaryDescription(getString(R.string.acc98f7c7ecdcd01a783a36d7bb2510a2))
        }
    }

    /**
     * Forwards the next-button tap to the presenter, and the fragment changes nothing itself.
     */
    override fun onNextClick() {
        presenter.onNextAction()
    }

    override fun setSmokeCoTestState(smokeCoState: SettingsSensorSmokeCoState, isVirtualSensor: Boolean) {
        // Ready changes nothing and progress shows the listening state. The three result states
        // hand their testResult to setAlarmSensorState before applying attempt-specific text.
        when (smokeCoState) {
            is ReadySensorFwState -> {
                // Nothing to update while the test is ready.
            }
            is ProgressSensorFwState -> {
                // isVirtualSensor picks the hub drawable over the sensor one, here and in every
                // image choice below.
                setMainImage(if (isVirtualSensor) com.lansalor.app.R.drawable.maple_hub_smoke_co_fw_test_listen else com.lansalor.app.R.drawable.maple_sensor_smoke_co_fw_test_listen)
                // The next button stays hidden and the spinner shown until a result state makes
                // setAlarmSensorState reverse both.
                setNextButtonVisible(false)
                setStatusProgress(true)
                setTitle(getString(R.string.adba59aa8a0d4fc673732f079c59e706b))
                setStatusMessage(getString(R.string.a67ebc2e1eac91e2459af26ccdc1df03b))
            }
            is SettingsSensorSmokeCoState.InitialAttempt -> {
                setTitle(getString(R.string.ab94c8d222f5fc0696ebf4f4390c54f1f))
                setAlarmSensorState(smokeCoState.testResult, isVirtualSensor)
                // This is set after setAlarmSensorState, so this text wins. For NoDetection it
                // repeats the text already set there.
                setButtonText(getString(R.string.system_setup_cam_activity_button_search_again))
            }
            is SettingsSensorSmokeCoState.SecondAttempt -> {
                    setTitle(getString(R.string.ab94c8d222f5fc0696ebf4f4390c54f1f))
                    setAlarmSensorState(smokeCoState.testResult, isVirtualSensor)
                // Overrides any button text from setAlarmSensorState, so a NoDetection result here
                // still shows the try-again label.
                setButtonText(getString(R.string.setup_sse_unrecoverable_error_try_again))
            }
            is SettingsSensorSmokeCoState.Finished -> {
                // No title is set, so the title from the previous state stays on screen.
                setAlarmSensorState(smokeCoState.testResult, isVirtualSensor)
                setButtonText(getString(R.string.setup_sse_unrecoverable_error_try_again))
            }
        }
    }

    /**
     * Ends the progress display, shows the next button and maps the result to a message, colour
     * and image.
     */
    private fun setAlarmSensorState(alarmState: AlarmSensorState, isVirtualSensor: Boolean) {
        setStatusProgress(false)
        setNextButtonVisible(true)
        when (alarmState) {
            is AlarmSensorState.NoDetection -> {
                // Only the no-detection case changes the button text, and only it uses the black
                // colour and the not-detected image. Each detection case uses the highlight colour
                // and the detected image.
                setButtonText(getString(R.string.system_setup_cam_activity_button_search_again))
                setStatusMessage(getString(R.string.a80ae89a7455d1fa6523435fbaa3cbb3e))
                setStatusMessageColor(R.attr.uiColorBlack)
                setMainImage(if (isVirtualSensor) com.lansalor.app.R.drawable.maple_hub_smoke_co_fw_test_not_detected else com.lansalor.app.R.drawable.maple_sensor_smoke_co_fw_test_not_detected)
            }
            is AlarmSensorState.CoOnly -> {
                setStatusMessage(getString(R.string.aee27001a0e43a2e03f1df6e6b98096d0))
                setStatusMessageColor(R.attr.uiColorHighlight)
                setMainImage(if (isVirtualSensor) com.lansalor.app.R.drawable.maple_hub_smoke_co_fw_test_detected else com.lansalor.app.R.drawable.maple_sensor_smoke_co_fw_test_detected)
            }
            is AlarmSensorState.SmokeOnly -> {
                setStatusMessage(getString(R.string.aab8e84af4ad38a4bc553626b72f2ecc4))
                setStatusMessageColor(R.attr.uiColorHighlight)
                setMainImage(if (isVirtualSensor) com.lansalor.app.R.drawable.maple_hub_smoke_co_fw_test_detected else com.lansalor.app.R.drawable.maple_sensor_smoke_co_fw_test_detected)
            }
            is AlarmSensorState.CoSmoke -> {
                setStatusMessage(getString(R.string.maple_sensor_settings_fw_test_status_co_smoke_detected))
                setStatusMessageColor(R.attr.uiColorHighlight)
                setMainImage(if (isVirtualSensor) com.lansalor.app.R.drawable.maple_hub_smoke_co_fw_test_detected else com.lansalor.app.R.drawable.maple_sensor_smoke_co_fw_test_detected)
            }
            is AlarmSensorState.SmokeCo -> {
                setStatusMessage(getString(R.string.maple_sensor_settings_fw_test_status_smoke_co_detected))
                setStatusMessageColor(R.attr.uiColorHighlight)
                setMainImage(if (isVirtualSensor) com.lansalor.app.R.drawable.maple_hub_smoke_co_fw_test_detected else com.lansalor.app.R.drawable.maple_sensor_smoke_co_fw_test_detected)
            }
        }
    }
}
