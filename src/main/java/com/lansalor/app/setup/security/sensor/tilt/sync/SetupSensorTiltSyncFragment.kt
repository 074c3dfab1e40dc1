/*
 * Runs the tilt sensor sync step of security sensor setup. Button taps go to the presenter, and
 * the presenter calls finish to move the setup flow forward. The loading state shows or hides a
 * progress dialog with calibration text.
 */
package com.lansalor.app.setup.security.sensor.tilt.sync

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo

class SetupSensorTiltSyncFragment : SetupBaseViewFragment<SetupBaseView, SetupBasePresenter<SetupBaseView>>(), SetupBaseView {
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress(resources.getString(R.string.maple_onboarding_sensor_setup_calibration_progress))
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun setError(errorMessage: String?) {
    }

    override fun onNextClick() {
        presenter.onNextAction()
    }

    override fun onSecondaryActionClick() {
        presenter.onSecondaryAction()
    }

    /**
     * Finishing moves the setup flow to its next step rather than closing the fragment. The
     * presenter calls this once a Close calibration state is confirmed.
     */
    override fun finish() {
        setupFlow.onNext()
    }

    override fun createPresenter(): SetupBasePresenter<SetupBaseView> {
        // Each requireNotNull throws IllegalArgumentException if the flow is not a
        // SecuritySensorSetupFlow or a value is missing, so presenter creation fails rather than
        // passing nulls along.
        val sensorInfo = DeviceUtils.getInstance().getDeviceByDeviceId(
            requireNotNull((setupFlow as? SecuritySensorSetupFlow)?.associatedDevice?.deviceId),
            SensorInfo::class.java
        )
        val setupSensorType = requireNotNull((setupFlow as? SecuritySensorSetupFlow)?.setupSessionModel?.setupSensorType)
        return SetupSensorTiltSyncPresenter(
            requireNotNull((setupFlow as? SecuritySensorSetupFlow)?.securityHub),
            requireNotNull(sensorInfo),
            setupSensorType,
            setupFlow
        )
    }

}
