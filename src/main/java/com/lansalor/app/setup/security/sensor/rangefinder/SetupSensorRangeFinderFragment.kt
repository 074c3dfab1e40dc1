/*
 * Runs the range-finder step of security sensor setup as a page whose content and presenter come
 * from the current security-sensor setup flow. The presenter is built from the flow's associated
 * device, security hub and chosen sensor type. The secondary button is forwarded to the presenter,
 * loading state shows or hides a progress dialog, and finish moves the flow to its next page.
 */
package com.lansalor.app.setup.security.sensor.rangefinder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.routines.SetupDeviceAutomationsSettingsRepositoryProvider
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetRangeFinderModeInteractor
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.data.RoutinesModule

class SetupSensorRangeFinderFragment : SetupBaseViewFragment<SetupBaseView, SetupBasePresenter<SetupBaseView>>(), SetupBaseView {
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base content view is always returned; a custom layout only replaces the main content
        // when the page model names one, and inflating with a null parent drops the XML root's
        // layout params.
        val view = super.onCreateContentView(inflater, container, savedInstanceState)
        if (setupPageModel.customContentResourceId != null) {
            setMainContentView(inflater.inflate(setupPageModel.customContentResourceId!!, null))
        }

        return view
    }

    /**
     * Every requireNotNull throws IllegalArgumentException if the flow is not a
     * SecuritySensorSetupFlow or lacks a device id, hub or sensor type, or if no SensorInfo
     * matches that id.
     */
    override fun createPresenter(): SetupBasePresenter<SetupBaseView> {
        return DeviceUtils.getInstance().run {
            val device = getDeviceByDeviceId(
                requireNotNull((setupFlow as? SecuritySensorSetupFlow)?.associatedDevice?.deviceId),
                SensorInfo::class.java
            )
            // The repository provider is passed as the presenter's function parameter, so the
            // repository is only built when the presenter calls it.
            SetupSensorRangeFinderPresenter(
                securityHub = requireNotNull((setupFlow as? SecuritySensorSetupFlow)?.securityHub) as SecurityHub,
                sensorInfo = requireNotNull(device),
                setupSensorType = requireNotNull((setupFlow as? SecuritySensorSetupFlow)?.setupSessionModel?.setupSensorType),
                setupFlow = requireNotNull(setupFlow as? SecuritySensorSetupFlow),
                setRangeFinderModeInteractor = SetRangeFinderModeInteractor(),
                automationsSettingsRepositoryProvider = SetupDeviceAutomationsSettingsRepositoryProvider(
                    setupFlow.setupSessionModel,
                    RoutinesModule
                )
            )
        }
    }

    override fun onSecondaryActionClick() {
        presenter.onSecondaryAction()
    }

    override fun setError(errorMessage: String?) {
    }

    /**
     * Called with true before and false after the presenter's progress-wrapped work.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    /**
     * Finishing the page hands control back to the setup flow rather than closing the fragment.
     */
    override fun finish() {
        setupFlow.onNext()
    }
}
