/*
 * Hosts the sensor profile step of security sensor setup inside a carousel and builds a
 * SetupSensorProfilePresenter from the active SecuritySensorSetupFlow. A Next tap goes to the
 * presenter, which saves the profile and then calls finish. finish moves the setup flow on to its
 * next step, and setLoading shows or hides the progress dialog.
 */
package com.lansalor.app.setup.security.sensor.profile

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.fragment.SetupBaseViewCarouselFragment
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.app.setup.routines.SetupDeviceAutomationsSettingsRepositoryProvider
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.data.RoutinesModule

/**
 * Carousel fragment that sets the sensor profile during sensor setup
 */
internal class SetupSensorProfileCarouselFragment :
    SetupBaseViewCarouselFragment<SetupBaseView, SetupBasePresenter<SetupBaseView>>(), SetupBaseView {

    override fun createPresenter(): SetupBasePresenter<SetupBaseView> {
        val deviceUtils = DeviceUtils.getInstance()
        // Throws IllegalArgumentException in three cases: the flow is not a
        // SecuritySensorSetupFlow, it has no associated device id, or DeviceUtils finds no
        // SensorInfo for that id.
        val sensorInfo = requireNotNull(
            deviceUtils.getDeviceByDeviceId(
                requireNotNull((setupFlow as? SecuritySensorSetupFlow)?.associatedDevice?.deviceId),
                SensorInfo::class.java
            )
        )
        val setupSensorType =
            requireNotNull((setupFlow as? SecuritySensorSetupFlow)?.setupSessionModel?.setupSensorType)
        val securityHub = requireNotNull((setupFlow as? SecuritySensorSetupFlow)?.securityHub)
        // The automations repository provider wraps the same setup session model, and the
        // presenter only gets a repository when it invokes the provider.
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
        presenter.onNextAction()
    }

    /**
     * The presenter calls this only after the hub update has succeeded, so the flow never advances
     * past a failed hub update.
     */
    override fun finish() {
        setupFlow.onNext()
    }
}
