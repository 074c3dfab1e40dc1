/*
 * Serves as the view for the setup-active finish step. It inflates an informational layout into
 * the base fragment's content area and fills it with the page model's optional image and
 * animation. It builds a presenter that depends on the flow's product type, and it passes the next
 * and secondary clicks to that presenter. In return, the presenter can toggle the progress dialog,
 * and calling finish moves the setup flow to its next step.
 */
package com.lansalor.app.setup.setupactive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.data.setup.devices.SetSetupActiveSuspendInteractor
import com.lansalor.app.databinding.SetupInformationalFragmentBinding
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.security.SecurityDeviceSetupFlow
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.app.setup.setupactive.security.SetupActiveSecurityDevicePresenter
import com.lansalor.app.setup.setupactive.sensor.SetupActiveSensorFinishPresenter
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.enums.ProductType

class SetupActiveFinishFragmentExperimental : SetupBaseViewFragment<SetupActiveFinishContract.View, SetupActiveFinishContract.Presenter>(),
    SetupActiveFinishContract.View {

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base fragment's view is the one returned, and the informational layout is inflated
        // unattached so that setMainContentView can place it inside that view.
        val superView = super.onCreateContentView(inflater, container, savedInstanceState)
        val responseBinding = SetupInformationalFragmentBinding.inflate(inflater, container, false)
        // Image and animation are applied independently, so a page may set either, both or
        // neither; with neither, the container stays as inflated.
        if (setupPageModel.imageResourceId != null) {
            responseBinding.setupImageWithAnimationContainer.setImageResourceId(setupPageModel.imageResourceId!!)
        }
        if (setupPageModel.animationResourceId != null) {
            responseBinding.setupImageWithAnimationContainer.setAnimation(setupPageModel.animationResourceId!!, setupPageModel.animationScale)
        }
        setMainContentView(responseBinding.root)
        return superView
    }

    override fun createPresenter(): SetupActiveFinishContract.Presenter {
        // Sirens and keypads share the security-device presenter, and security sensors get the
        // sensor presenter.
        return when(setupFlow.productType) {
            ProductType.securitySiren, ProductType.keypad -> {
                // If the flow is not a SecurityDeviceSetupFlow, requireNotNull throws
                // IllegalArgumentException here rather than later inside the presenter.
                val securityDeviceSetupFlow = requireNotNull(setupFlow as? SecurityDeviceSetupFlow<*>)
                SetupActiveSecurityDevicePresenter(
                    setupFlow,
                    securityDeviceSetupFlow.selectedSecurityDevice,
                    setSetupActiveSuspendInteractor = SetSetupActiveSuspendInteractor(),
                    productType = requireNotNull(securityDeviceSetupFlow.productType)
                )
            }
            ProductType.securitySensor -> {
                // A missing associated device or device id throws IllegalArgumentException before
                // DeviceUtils looks up the SensorInfo.
                val sensor = DeviceUtils.getInstance().getDeviceByDeviceId(
                    requireNotNull((setupFlow as? SecuritySensorSetupFlow)?.associatedDevice?.deviceId),
                    SensorInfo::class.java
                )
                // The flow's securityHub is cast with a plain as, so any other hub type throws
                // ClassCastException.
                SetupActiveSensorFinishPresenter(
                    setupFlow as SecuritySensorSetupFlow,
                    requireNotNull(setupFlow as? SecuritySensorSetupFlow).setupFlowState,
                    sensor,
                    requireNotNull(setupFlow as? SecuritySensorSetupFlow).securityHub as SecurityHub,
                    setupFlow.setupSessionModel.setupSensorType
                )
            }
            else -> TODO("With setupActive refactoring story: https://issues.example/browse/ANDAPP-12609")
        }
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) progressDialogManager.showProgress() else progressDialogManager.hideProgress()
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
     * Finishing moves the setup flow forward instead of closing this fragment.
     */
    override fun finish() {
        setupFlow.onNext()
    }
}
