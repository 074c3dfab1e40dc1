/*
 * Fragment for a skippable sensor setup page that forwards both button clicks to its presenter and
 * lets the presenter's finish call advance the setup flow. It works only inside a
 * SecuritySensorSetupFlow, from which it takes the sensor, the session's sensor type and the
 * security hub to build that presenter.
 */
package com.lansalor.app.setup.security.sensor.profile.skipable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.routines.SetupDeviceAutomationsSettingsRepositoryProvider
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.data.RoutinesModule

class SetupSensorSkippableFragment : SetupBaseViewFragment<SetupBaseView, SetupBasePresenter<SetupBaseView>>(), SetupBaseView {

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateContentView(inflater, container, savedInstanceState)
        // When the page model names a custom layout, it replaces the main content, but the view
        // built by super is still the one returned.
        if (setupPageModel.customContentResourceId != null) {
            setMainContentView(inflater.inflate(setupPageModel.customContentResourceId, null))
        }
        return view
    }

    /**
     * Used by the base presenter to show progress while work runs, such as the skip action's
     * profile writes.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun onNextClick() {
        presenter.onNextAction()
    }

    override fun onSecondaryActionClick() {
        presenter.onSecondaryAction()
    }

    /**
     * Reached when the presenter's onNextAction calls view.finish(), so Next moves the flow
     * forward without writing anything.
     */
    override fun finish() {
        setupFlow.onNext()
    }

    override fun createPresenter(): SetupBasePresenter<SetupBaseView> {
        // The sensor is looked up by the flow's associated device id as a SensorInfo; a missing
        // flow, device id or matching device ends in IllegalArgumentException here or at the
        // sensorInfo argument.
        val sensor = DeviceUtils.getInstance().getDeviceByDeviceId((setupFlow as? SecuritySensorSetupFlow)?.associatedDevice?.deviceId ?: throw IllegalArgumentException("Required value was null."), SensorInfo::class.java)
        // The sensor type comes from the session model at presenter creation, so later changes to
        // the session type are not seen by this presenter.
        val sensorType = (setupFlow as? SecuritySensorSetupFlow)?.setupSessionModel?.setupSensorType ?: throw IllegalArgumentException("Required value was null.")
        val securityHub = (setupFlow as? SecuritySensorSetupFlow)?.securityHub ?: throw IllegalArgumentException("Required value was null.")
        // The repository provider object is passed as the presenter's factory function, so a
        // repository is built only when the presenter invokes it.
        return SetupSensorSkippablePresenter(
            securityHub = securityHub,
            sensorInfo = sensor ?: throw IllegalArgumentException("Required value was null."),
            setupSensorType = sensorType,
            setupFlow = setupFlow as? SecuritySensorSetupFlow
                ?: throw IllegalArgumentException("Required value was null."),
            automationsSettingsRepositoryProvider = SetupDeviceAutomationsSettingsRepositoryProvider(
                setupFlow.setupSessionModel,
                RoutinesModule
            )
        )
    }

    override fun setError(errorMessage: String?) {}
}
