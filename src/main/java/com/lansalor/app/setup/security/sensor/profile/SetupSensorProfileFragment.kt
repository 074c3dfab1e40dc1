/*
 * Shows the sensor profile step of security sensor setup as a standalone fragment, with the same
 * presenter wiring and callbacks as the carousel variant. Next taps go to the presenter, and once
 * it has stored the profile it calls finish, which advances the setup flow. setLoading toggles the
 * progress dialog while that work runs.
 */
package com.lansalor.app.setup.security.sensor.profile

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.app.setup.routines.SetupDeviceAutomationsSettingsRepositoryProvider
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.data.RoutinesModule

/**
 * Fragment that sets the sensor profile during sensor setup
 */
internal class SetupSensorProfileFragment : SetupBaseViewFragment<SetupBaseView, SetupBasePresenter<SetupBaseView>>(),
    SetupBaseView {

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun setError(errorMessage: String?) {
    }

    /**
     * Passes the next action to the presenter
     */
    override fun onNextClick() {
        // The presenter decides whether finish is called, so this fragment never advances the flow
        // directly.
        presenter.onNextAction()
    }

    override fun finish() {
        setupFlow.onNext()
    }

    override fun createPresenter(): SetupBasePresenter<SetupBaseView> {
        val deviceUtils = DeviceUtils.getInstance()
        // Creating the presenter throws IllegalArgumentException if any input is missing: the flow
        // is the wrong type, it has no associated device id, there is no SensorInfo for that id,
        // no sensor type was chosen, or there is no security hub.
        val sensorInfo = requireNotNull(
            deviceUtils.getDeviceByDeviceId(
                requireNotNull((setupFlow as? SecuritySensorSetupFlow)?.associatedDevice?.deviceId),
                SensorInfo::class.java
            )
        )
        val setupSensorType =
            requireNotNull((setupFlow as? SecuritySensorSetupFlow)?.setupSessionModel?.setupSensorType)
        val securityHub = requireNotNull((setupFlow as? SecuritySensorSetupFlow)?.securityHub)
        return SetupSensorProfilePresenter(
            securityHub = securityHub,
            sensorInfo = sensorInfo,
            setupSensorType = setupSensorType,
            automationsSettingsRepositoryProvider = SetupDeviceAutomationsSettingsRepositoryProvider(
                setupFlow.setupSessionModel,
                RoutinesModule
            )
        )
    }
}
