/*
 * Shows a sensor's profile screen with three rows: open/close, motion and water leak. A presenter,
 * built from the device id in the fragment arguments, drives which row is highlighted, which
 * option rows are visible and their enabled or disabled texts. The fragment forwards row clicks
 * and lifecycle events to the presenter: bind after inflation, visible and invisible on start and
 * stop, and unbind on view destruction. The presenter calls back through the view methods. Those
 * methods write through a nullable binding, so callbacks that arrive after the view is gone do
 * nothing, and post also drops queued work once the view is gone. If no sensor matches the id, the
 * presenter stays null and the screen backs out without inflating anything.
 */
package com.lansalor.app.settings.setup.assistant.sensor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.lansalor.app.R
import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.databinding.SettingsSensorProfileFragmentBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.routines.domain.activemodes.GetActiveModeInteractorFactory
import com.lansalor.app.routines.domain.activemodes.SetActiveModeInteractorFactory
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.app.setup.security.sensor.profile.GetSensorProfileTypeInteractorFactory
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R as CommonR
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.capabilities.sensor.SensorProfileOption
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule.ProfileType
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule

class SettingsSensorSetupAssistantFragment : SettingsBaseFragment(R.layout.settings_sensor_profile_fragment),
    SettingsSensorSetupAssistantContract.View {
    /**
     * Null when createPresenter found no matching sensor; onCreateView checks this before anything
     * reads the throwing accessor below.
     */
    private var _presenter: SettingsSensorSetupAssistantContract.Presenter? = null
    /**
     * requireNotNull throws IllegalArgumentException while _presenter is null, so use this only on
     * paths that run after onCreateView passed its null check.
     */
    private val presenter: SettingsSensorSetupAssistantContract.Presenter
        get() = requireNotNull(_presenter)
    /**
     * Holds the views only between onCreateView and onDestroyView; every view update uses safe
     * calls, so late presenter callbacks become no-ops.
     */
    private var binding: SettingsSensorProfileFragmentBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Built here because arguments are already set, so the presenter exists before any view is
        // created; the result may be null.
        _presenter = createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a sensor there is nothing to show, so the screen navigates back and returns no
        // view.
        if (_presenter == null) {
            onBack()
            return null
        }

        binding = SettingsSensorProfileFragmentBinding.inflate(inflater, container, false)
        // Binding is assigned first, so view methods the presenter calls during bind already find
        // the views.
        presenter.bind(this)
        initUI()
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Safe call, because start and stop still run when onCreateView backed out with a null
        // presenter.
        _presenter?.onViewVisible()
    }

    override fun onStop() {
        super.onStop()

        _presenter?.onViewInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared before unbind, so any view calls made while unbinding hit null
        // and are skipped.
        binding = null
        _presenter?.unbind()
    }

    private fun initUI() {
        binding?.run {
            arloToolbar.setTitle(getString(CommonR.string.a8e572770d099e1fd4723e997cbbc5121))
            arloToolbar.setBackClickListener { onBack() }

            // The open/close row always sends ACCESS_CONTACT, never ACCESS_TILT, although
            // setProfileType highlights this row for either.
            openCloseItem.setOnClickListener { presenter.onProfileTypeAction(ProfileType.ACCESS_CONTACT) }
            motionItem.setOnClickListener { presenter.onProfileTypeAction(ProfileType.MOTION) }
            waterleakItem.setOnClickListener { presenter.onProfileTypeAction(ProfileType.WATERLEAK) }

            placementTips.setOnClickListener { presenter.onPlacementTipsAction() }
        }
    }

    /**
     * Returns null and logs a warning when the "com.lansalor.app.UNIQUE_ID" argument is absent or no
     * SensorInfo device has that id.
     */
    private fun createPresenter() = arguments
        ?.getString("com.lansalor.app.UNIQUE_ID")?.let {
            // The lookup is typed to SensorInfo; a null here or a missing argument falls through
            // to the elvis branch below.
            DeviceUtils.getInstance().getDeviceByUniqueId(it, SensorInfo::class.java)
        }
        ?.run {
            // Repository providers are lambdas, so the factories obtain repositories when they
            // call them, not at construction.
            val userLocationsRepositoryProvider = { provideUserLocationsRepository() }

            // Inside run, this is the SensorInfo found above.
            SettingsSensorSetupAssistantProfilePresenter(
                this,
                GetActiveModeInteractorFactory(
                    { ArloAutomationConfig.getInstance() },
                    userLocationsRepositoryProvider,
                    RoutinesModule::getActiveModeRepository
                ),
                GetSensorProfileTypeInteractorFactory(
                    userLocationsRepositoryProvider,
                    RoutinesModule::getDevicesAutomationsSettingsRepository
                ),
                SetActiveModeInteractorFactory(
                    { provideUserLocationsRepository() },
                    RoutinesModule::getActiveModeRepository
                ) { ArloAutomationConfig.getInstance() }
            )
        }
        ?: run {
            // The warning is the only trace; the null result makes onCreateView back out.
            ArloLog.w(TAG, "No sensor found")
            null
        }

    /**
     * Each read builds a new router around this fragment.
     */
    override val router get() = SettingsSensorSetupAssistantRouter(this)

    override fun setProfileType(type: ProfileType) {
        binding?.run {
            // Resetting first keeps exactly one row highlighted; switching from MOTION to
            // WATERLEAK greys the motion icon, shows its arrow again and shows only the water leak
            // state.
            resetUi()

            when (type) {
                ProfileType.MOTION -> {
                    motion.setImageResource(R.drawable.sensor_motion_icon_enabled)
                    motionArrow.isVisible = false
                    motionState.isVisible = true
                }
                // Both access variants share the open/close row.
                ProfileType.ACCESS_TILT,
                ProfileType.ACCESS_CONTACT -> {
                    openClose.setImageResource(R.drawable.sensor_open_close_icon_enabled)
                    openCloseArrow.isVisible = false
                    openCloseState.isVisible = true
                }
                ProfileType.WATERLEAK -> {
                    waterleak.setImageResource(R.drawable.sensor_waterleak_icon_enabled)
                    waterleakArrow.isVisible = false
                    waterleakState.isVisible = true
                }
                else -> {
                    // Unsupported types leave all three rows in their reset, disabled look.
                    ArloLog.w(TAG, "Profile settings options UI not supported for profile type: $type.")
                }
            }
        }
    }

    private fun resetUi() {
        binding?.run {
            motion.setImageResource(R.drawable.sensor_motion_icon_disabled)
            motionArrow.isVisible = true
            motionState.isVisible = false
            openClose.setImageResource(R.drawable.sensor_open_close_icon_disabled)
            openCloseArrow.isVisible = true
            openCloseState.isVisible = false
            waterleak.setImageResource(R.drawable.sensor_waterleak_icon_disabled)
            waterleakArrow.isVisible = true
            waterleakState.isVisible = false
        }
    }

    override fun startLoading() {
        // Not used. Using ProgressDialog
    }

    override fun stopLoading() {
        // Not used. Using ProgressDialog
    }

    override fun setMotionOptions(options: List<SensorProfileOption>) {
        // Options only make rows visible and never hide them, so rows shown by an earlier call
        // stay shown; an empty list changes nothing.
        options.forEach {
            when (it) {
                SensorProfileOption.motion -> {
                    binding?.motionSenseTitle?.isVisible = true
                    binding?.motionSenseState?.isVisible = true
                }
                SensorProfileOption.temperature -> {
                    binding?.motionAmbientTempTitle?.isVisible = true
                    binding?.motionAmbientTempState?.isVisible = true
                }
                SensorProfileOption.light -> {
                    binding?.motionAmbientLightTitle?.isVisible = true
                    binding?.motionAmbientLightState?.isVisible = true
                }
                else -> {
                    ArloLog.w(TAG, "Unhandled profile option [${it.name}] in capabilities.")
                }
            }
        }
    }

    override fun setOpenCloseOptions(options: List<SensorProfileOption>) {
        options.forEach {
            when (it) {
                SensorProfileOption.contact -> {
                    binding?.accessTitle?.isVisible = true
                    binding?.accessState?.isVisible = true
                }
                else -> {
                    ArloLog.w(TAG, "Unhandled profile option [${it.name}] in capabilities.")
                }
            }
        }
    }

    /**
     * Here temperature targets the water leak temperature rows, while setMotionOptions maps it to
     * the motion rows.
     */
    override fun setWaterLeakOptions(options: List<SensorProfileOption>) {
        options.forEach {
            when (it) {
                SensorProfileOption.temperature -> {
                    binding?.waterleakAmbientTempTitle?.isVisible = true
                    binding?.waterleakAmbientTempState?.isVisible = true
                }
                SensorProfileOption.water -> {
                    binding?.waterleakSenseTitle?.isVisible = true
                    binding?.waterleakSenseState?.isVisible = true
                }
                else -> {
                    ArloLog.w(TAG, "Unhandled profile option [${it.name}] in capabilities.")
                }
            }
        }
    }

    override fun setMotionMode(isEnabled: Boolean) {
        binding?.motionSenseState?.let {
            setEnabledText(it, isEnabled)
        }
    }

    override fun setAmbientTemperatureMode(isEnabled: Boolean) {
        // One ambient temperature flag updates both the water leak and the motion temperature
        // texts.
        binding?.waterleakAmbientTempState?.let {
            setEnabledText(it, isEnabled)
        }
        binding?.motionAmbientTempState?.let {
            setEnabledText(it, isEnabled)
        }
    }

    override fun setAmbientLightMode(isEnabled: Boolean) {
        binding?.motionAmbientLightState?.let {
            setEnabledText(it, isEnabled)
        }
    }

    override fun setWaterPresenceMode(isEnabled: Boolean) {
        binding?.waterleakSenseState?.let {
            setEnabledText(it, isEnabled)
        }
    }

    override fun setContactMode(isEnabled: Boolean) {
        binding?.accessState?.let {
            setEnabledText(it, isEnabled)
        }
    }

    /**
     * The callback gets true only from the yes button and false only from cancel.
     */
    override fun showSensorProfileDisableConfirmation(callback: (shouldDisable: Boolean) -> Unit) {
        val alertModel = AlertModel().apply {
            setTitle(getString(CommonR.string.a93781fb7ba09ed8dcaaa4bfc8c663049))
            setMessage(getString(CommonR.string.a7b60ecd7450df88843406c8f389a7020))
            setPositiveButton(AlertButton(getString(R.string.activity_yes)) { _, _ ->
                callback(true)
            })
            setNegativeButton(AlertButton(getString(R.string.button_cancel)) { _, _ ->
                callback(false)
            })
        }

        AlertCreator(alertModel).createAndShowAlert(this)
    }

    override fun setLoading(isLoading: Boolean) {
        when (isLoading) {
            // Loading is shown with the base fragment's progressDialogManager rather than the
            // startLoading and stopLoading hooks.
            true -> progressDialogManager.showProgress()
            else -> progressDialogManager.hideProgress()
        }
    }

    override fun displayError(message: String?) {
        // A null message is passed on unchanged.
        VuezoneModel.reportUIError(null, message)
    }

    override fun post(runnable: () -> Unit): Boolean {
        // True means the runnable was queued on the UI thread, not that it ran.
        var isResultOk = false
        if (activity != null) {
            requireActivity().runOnUiThread {
                // The check runs when the queued block executes, so a view destroyed after queuing
                // still drops the runnable; view is tested first, so viewLifecycleOwner is only
                // read while a view exists.
                if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    runnable()
                } else {
                    ArloLog.w(TAG, "post called after view destroyed")
                }
            }
            // This is set whenever an activity is attached, even if the runnable is later dropped.
            isResultOk = true
        }
        return isResultOk
    }

    private fun setEnabledText(textView: TextView, isEnabled: Boolean) {
        // Every state text shows one of these two shared strings.
        textView.text = if (isEnabled) {
            getString(CommonR.string.system_settings_device_settings_sd_status_enabled)
        } else {
            getString(CommonR.string.system_settings_device_settings_sd_status_disabled)
        }
    }
}
