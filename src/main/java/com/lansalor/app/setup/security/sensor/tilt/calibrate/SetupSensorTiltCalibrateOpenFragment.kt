/*
 * Runs the calibration screen of the sensor setup flow by building a
 * SetupSensorTiltCalibrateOpenPresenter from the flow's state. A Next click goes to the presenter,
 * which answers through setLoading while calibration runs and through finish, which advances the
 * flow. Error messages are not shown on this screen.
 */
package com.lansalor.app.setup.security.sensor.tilt.calibrate

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo

class SetupSensorTiltCalibrateOpenFragment :
    SetupBaseViewFragment<SetupBaseView, SetupBasePresenter<SetupBaseView>>(),
    SetupBaseView {
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            val message =
                resources.getString(R.string.maple_onboarding_sensor_setup_calibration_progress)
            progressDialogManager.showProgress(message)
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun setError(errorMessage: String?) {}
    override fun onNextClick() {
        presenter.onNextAction()
    }

    override fun finish() {
        setupFlow.onNext()
    }

    /**
     * The flow must be a SecuritySensorSetupFlow with an associated device id, a setup sensor type
     * and a security hub; any missing value makes requireNotNull throw IllegalArgumentException.
     */
    override fun createPresenter(): SetupBasePresenter<SetupBaseView> {
        // A failed SensorInfo lookup by device id is caught later by requireNotNull(sensor).
        val sensor = DeviceUtils.getInstance().getDeviceByDeviceId(
            requireNotNull((setupFlow as? SecuritySensorSetupFlow)?.associatedDevice?.deviceId),
            SensorInfo::class.java
        )
        val setupSensorType = requireNotNull(
            (setupFlow as? SecuritySensorSetupFlow)
                ?.setupSessionModel?.setupSensorType
        )
        val flow = requireNotNull(setupFlow as? SecuritySensorSetupFlow)
        val securityHub = requireNotNull(
            (setupFlow as? SecuritySensorSetupFlow)
                ?.securityHub
        )
        return SetupSensorTiltCalibrateOpenPresenter(
            setupSensorType,
            flow,
            requireNotNull(sensor),
            securityHub
        )
    }

}
