/*
 * Shows a motion firmware test screen for either a sensor or a hub, choosing the presenter from
 * the device unique id in the fragment arguments. The sensor lookup is tried first and the hub
 * lookup second; if neither matches, no presenter is made. The presenter feeds the screen with
 * detection state and slider settings. The slider listeners keep the value text current and
 * forward a sensitivity change only when a touch ends. The action listener lives from
 * setActionListener until onDestroyView, so user events arriving outside that span are dropped.
 */
package com.lansalor.app.setup.security.fwtest.motion.ui

import android.os.Bundle
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.motiontest.domain.interactor.hub.GetMotionSettingInteractorFactory
import com.lansalor.app.settings.motiontest.domain.interactor.hub.UpdateHubMotionSettingsInteractorFactory
import com.lansalor.app.settings.sensor.motion.domain.interactor.GetSensorMotionSettingInteractorFactory
import com.lansalor.app.settings.sensor.motion.domain.interactor.UpdateSensorMotionSensitivityInteractorFactory
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestFragment
import com.lansalor.app.setup.security.fwtest.motion.domain.SliderData
import com.lansalor.app.setup.security.fwtest.motion.ui.SetupFwTestMotionContract.Presenter
import com.lansalor.app.setup.security.fwtest.motion.ui.SetupFwTestMotionContract.View
import com.lansalor.app.setup.security.fwtest.motion.ui.hub.SetupHubFwTestMotionPresenter
import com.lansalor.app.setup.security.fwtest.motion.ui.sensor.SetupSensorFwTestMotionPresenter
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.routines.data.RoutinesModule
import com.google.android.material.slider.Slider

class SetupFwTestMotionFragment : BaseSetupSensorFwTestFragment<View, Presenter>(), View {

    /**
     * Every forward goes through a safe call, so while this is null, back and sensitivity events
     * are silently ignored.
     */
    private var actionListener: SetupFwTestMotionContract.ActionListener? = null

    /**
     * Sensitivity is reported only in onStopTrackingTouch, so a drag across several steps yields
     * one onSensitivityChanged call with the final value. The float is truncated, so 3.7 becomes
     * 3.
     */
    private val touchListener = object: Slider.OnSliderTouchListener {
        override fun onStartTrackingTouch(slider: Slider) {
            setSliderValueDescription(slider.value.toInt().toString())
        }

        override fun onStopTrackingTouch(slider: Slider) {
            setSliderValueDescription(slider.value.toInt().toString())
            actionListener?.onSensitivityChanged(slider.value.toInt())
        }
    }

    /**
     * Updates the value text on every change, including programmatic ones where fromUser is false,
     * but never reports to the action listener.
     */
    private val changeListener = object: Slider.OnChangeListener {
        override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
            setSliderValueDescription(value.toInt().toString())
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSliderTouchListener(touchListener)
        setSliderChangeListener(changeListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the listener cleared, a recreated view stays silent until setActionListener is
        // called again.
        actionListener = null
    }

    override fun setActionListener(actionListener: SetupFwTestMotionContract.ActionListener) {
        this.actionListener = actionListener
    }

    override fun onBackClick() {
        actionListener?.onBackAction()
    }

    override fun isVirtualSensor(isVirtual: Boolean) {
        if(isVirtual) {
            setSecondaryDescription(getString(R.string.a4bf873a1a500619030b5bed0835bfe11))
        } else {
            setSecondaryDescription(getString(R.string.a6f6ea3f22903d7e0a13071232807c03a))
        }
    }

    override fun createPresenter(): Presenter? {
        // requireArguments throws if the fragment was created without an arguments bundle.
        val bundle = requireArguments()
        // check if it is sensor
        val sensor = DeviceUtils.getInstance().getDeviceByUniqueId(bundle.getString("com.lansalor.app.UNIQUE_ID"),
            SensorInfo::class.java)
        // The same two providers feed the getter and updater factories in both the sensor and hub
        // branches.
        val userLocationsRepositoryProvider: () -> UserLocationsRepository = { provideUserLocationsRepository() }
        val automationSettingsRepositoryProvider = RoutinesModule::getDevicesAutomationsSettingsRepository
        if(sensor != null) {

            // The cast throws if the sensor's parent is null or is not a SecurityHub.
            return SetupSensorFwTestMotionPresenter(
                setupFlow, sensor, sensor.parent as SecurityHub,
                GetSensorMotionSettingInteractorFactory(userLocationsRepositoryProvider, automationSettingsRepositoryProvider),
                UpdateSensorMotionSensitivityInteractorFactory(userLocationsRepositoryProvider, automationSettingsRepositoryProvider)
            )
        } else {
            // check if it is hub
            val hub = DeviceUtils.getInstance().getDeviceByUniqueId(bundle.getString("com.lansalor.app.UNIQUE_ID"),
                SecurityHub::class.java)
            if (hub != null) {
                return SetupHubFwTestMotionPresenter(
                    setupFlow,
                    hub,
                    GetMotionSettingInteractorFactory(userLocationsRepositoryProvider, automationSettingsRepositoryProvider),
                    UpdateHubMotionSettingsInteractorFactory(userLocationsRepositoryProvider, automationSettingsRepositoryProvider)
                )
            }
        }

        // Reached when the unique id matches neither a sensor nor a hub.
        return null
    }

    /**
     * motionState picks the message, colour and detected or not-detected artwork. isVirtual only
     * switches between hub and sensor artwork.
     */
    override fun setMotionDetectionState(motionState: Boolean, isVirtual: Boolean) {
        if (motionState) {
            setStatusMessage(getString(R.string.a05e9570c8b3c044204e52b807117dc7d))
            // Passes a theme attribute id rather than a resolved colour.
            setStatusMessageColor(com.lansalor.app.R.attr.sensorSetupSettingsFwTestDetection)
            setMainImage(
                if(isVirtual)
                    com.lansalor.app.R.drawable.maple_hub_motion_fw_test_detected
                else com.lansalor.app.R.drawable.maple_sensor_motion_fw_test_detected)
        } else {
            setStatusMessage(getString(R.string.a3e1ce203e0d5aefcffeab9ca4c2dc2d7))
            setStatusMessageColor(com.lansalor.app.R.attr.sensorSetupSettingsFwTestNoDetection)
            setMainImage(
                if(isVirtual)
                    com.lansalor.app.R.drawable.maple_hub_motion_fw_test_not_detected
                else com.lansalor.app.R.drawable.maple_sensor_motion_fw_test_not_detected)
        }
    }

     override fun setMotionSliderData(sliderData: SliderData) {
        // The two positional arguments replace the first two SliderData properties with localized
        // more-sensitive and less-sensitive labels. All other fields stay as the presenter set
        // them, so this depends on the constructor's parameter order.
        setSliderData(sliderData.copy(
            getString(R.string.cam_detection_settings_label_more_sensitive),
            getString(R.string.cam_detection_settings_label_less_sensitive)))
    }

}
