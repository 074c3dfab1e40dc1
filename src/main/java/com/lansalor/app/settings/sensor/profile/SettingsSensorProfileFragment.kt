/*
 * Shows and edits which of four sensor profiles (motion, contact, tilt, water leak) a single
 * sensor uses, following a passive-view pattern where a presenter owns the state and this fragment
 * only renders it and forwards user actions. The presenter is built in onAttach from the sensor
 * found through the fragment arguments; onCreateView then wires toolbar, radio buttons and tip
 * links to it and binds it. Start and stop are reported as visibility changes, and onDestroyView
 * unbinds before the binding is dropped. The presenter pushes back the selected profile, which
 * option rows to reveal, their enabled or disabled text, a loading state, errors and a
 * confirmation dialog.
 */
package com.lansalor.app.settings.sensor.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.lansalor.app.R
import com.lansalor.devices.capabilities.sensor.SensorProfileOption
import com.lansalor.app.databinding.FragmentSettingsSensorProfileBinding
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

/**
 * Fragment to show Sensor Profile settings.
 */
class SettingsSensorProfileFragment : SettingsBaseFragment(R.layout.fragment_settings_sensor_profile), SettingsSensorProfileContract.View {

    /**
     * Non-null only between inflation in onCreateView and onDestroyView; reading binding outside
     * that span throws from requireNotNull.
     */
    private var _binding: FragmentSettingsSensorProfileBinding? = null
    private val binding get() = requireNotNull(_binding)

    /**
     * Stays null for the fragment's whole life when createPresenter finds no sensor, so lifecycle
     * methods that may run anyway use the nullable field instead of the throwing getter.
     */
    private var _presenter: SettingsSensorProfileContract.Presenter? = null
    private val presenter get() = requireNotNull(_presenter)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created here rather than in onCreateView so the null check there can decide whether any
        // view is inflated at all.
        _presenter = createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null presenter means the "com.lansalor.app.UNIQUE_ID" argument was missing or matched no
        // sensor, so the screen closes itself and inflates no view.
        if (_presenter == null) {
            onBack()
            return null
        }

        _binding = FragmentSettingsSensorProfileBinding.inflate(inflater, container, false)

        with(binding) {
            arloToolbar.setTitle(getString(R.string.maple_sensor_settings_sensor_profile))
            // Saving is delegated entirely to the presenter; the fragment does not read the radio
            // buttons itself.
            arloToolbar.showActionButton(saveString) {
                presenter.onProfileSaveAction()
            }
            arloToolbar.setBackClickListener { onBack() }

            // The four buttons are kept mutually exclusive by hand: checking one clears the other
            // three, then reports the new type. Clearing a button fires its own listener with
            // isChecked false, which every listener ignores, so only one selection event reaches
            // the presenter per change.
            rbAccessSensorContact.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    rbMotion.removeCheck()
                    rbAccessSensorTilt.removeCheck()
                    rbWaterLeak.removeCheck()

                    presenter.onProfileTypeSelected(SensorModule.ProfileType.ACCESS_CONTACT)
                }
            }
            rbMotion.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    rbAccessSensorContact.removeCheck()
                    rbAccessSensorTilt.removeCheck()
                    rbWaterLeak.removeCheck()

                    presenter.onProfileTypeSelected(SensorModule.ProfileType.MOTION)
                }
            }
            rbAccessSensorTilt.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    rbAccessSensorContact.removeCheck()
                    rbMotion.removeCheck()
                    rbWaterLeak.removeCheck()

                    presenter.onProfileTypeSelected(SensorModule.ProfileType.ACCESS_TILT)
                }
            }
            rbWaterLeak.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    rbAccessSensorContact.removeCheck()
                    rbAccessSensorTilt.removeCheck()
                    rbMotion.removeCheck()

                    presenter.onProfileTypeSelected(SensorModule.ProfileType.WATERLEAK)
                }
            }

            // Each tips link passes a fixed profile type, independent of which profile is
            // currently checked.
            tvMotionPlacementTips.setOnClickListener {
                presenter.onPlacementTipsClicked(SensorModule.ProfileType.MOTION)
            }
            tvAccessContactPlacementTips.setOnClickListener {
                presenter.onPlacementTipsClicked(SensorModule.ProfileType.ACCESS_CONTACT)
            }
            tvAccessTiltPlacementTips.setOnClickListener {
                presenter.onPlacementTipsClicked(SensorModule.ProfileType.ACCESS_TILT)
            }
            tvWaterLeakPlacementTips.setOnClickListener {
                presenter.onPlacementTipsClicked(SensorModule.ProfileType.WATERLEAK)
            }
        }

        // Bound only after every listener is attached, so anything the presenter renders during
        // bind goes through fully wired views.
        presenter.bind(this)

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Safe call because onStart still runs when onCreateView returned null for a missing
        // sensor.
        _presenter?.onViewVisible()
    }

    override fun onStop() {
        super.onStop()

        _presenter?.onViewInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unbinding first lets the presenter stop calling view methods before binding is cleared
        // and would throw.
        _presenter?.unbind()
        _binding = null
    }

    /**
     * Create Presenter associated to the View.
     */
    private fun createPresenter(): SettingsSensorProfileContract.Presenter? {
        // Both a missing argument and an id that resolves to no SensorInfo end in a null device,
        // and both take the same warning path below.
        val device = arguments?.getString("com.lansalor.app.UNIQUE_ID")?.let { uniqueId ->
            DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, SensorInfo::class.java)
        }

        return if (device == null) {
            ArloLog.w(TAG, "No sensor found")
            null
        } else {
            SettingsSensorProfilePresenter(device)
        }
    }

    /**
     * Remove check from RadioButton set by user.
     */
    private fun RadioButton.removeCheck() {
        // Whatever its enabled state before, the button is left enabled after this call.
        isEnabled = false
        isChecked = false
        isEnabled = true
    }

    /**
     * Setting isChecked to true fires the matching listener when the button was not already
     * checked, so this also clears the other buttons and calls onProfileTypeSelected with the same
     * type. Any type outside these four leaves the buttons unchanged.
     */
    override fun setSelectedProfile(type: SensorModule.ProfileType) {
        with(binding) {
            when (type) {
                SensorModule.ProfileType.MOTION -> rbMotion.isChecked = true
                SensorModule.ProfileType.ACCESS_CONTACT -> rbAccessSensorContact.isChecked = true
                SensorModule.ProfileType.ACCESS_TILT -> rbAccessSensorTilt.isChecked = true
                SensorModule.ProfileType.WATERLEAK -> rbWaterLeak.isChecked = true
                else -> {}
            }
        }
    }

    /**
     * Option setters only ever reveal rows; nothing here hides a row, so calling again with a
     * shorter list leaves earlier rows visible. Options outside each profile's cases are logged
     * and skipped, not shown.
     */
    override fun setMotionOptions(options: List<SensorProfileOption>) {
        with(binding) {
            options.forEach {
                when (it) {
                    SensorProfileOption.temperature -> {
                        tvMotionAmbientTempTitle.visibility = View.VISIBLE
                        tvMotionAmbientTempState.visibility = View.VISIBLE
                    }
                    SensorProfileOption.motion -> {
                        tvMotionPirTitle.visibility = View.VISIBLE
                        tvMotionPirState.visibility = View.VISIBLE
                    }
                    SensorProfileOption.light -> {
                        tvMotionAmbientLightTitle.visibility = View.VISIBLE
                        tvMotionAmbientLightState.visibility = View.VISIBLE
                    }
                    SensorProfileOption.tamper -> {
                        tvMotionTamperTitle.visibility = View.VISIBLE
                        tvMotionTamperState.visibility = View.VISIBLE
                    }
                    // The audio option reveals the smoke and CO alarm rows.
                    SensorProfileOption.audio -> {
                        tvMotionSmokeCoTitle.visibility = View.VISIBLE
                        tvMotionSmokeCoState.visibility = View.VISIBLE
                    }
                    else -> ArloLog.w(TAG, "Unhandled profile option [${it.name}] in capabilities.")
                }
            }
        }
    }

    /**
     * The contact profile handles only contact and tamper; temperature or light here would fall to
     * the warning.
     */
    override fun setContactOptions(options: List<SensorProfileOption>) {
        with(binding) {
            options.forEach {
                when (it) {
                    SensorProfileOption.contact -> {
                        tvAccessContactTitle.visibility = View.VISIBLE
                        tvAccessContactState.visibility = View.VISIBLE
                    }
                    SensorProfileOption.tamper -> {
                        tvAccessContactTamperTitle.visibility = View.VISIBLE
                        tvAccessContactTamperState.visibility = View.VISIBLE
                    }
                    else -> ArloLog.w(TAG, "Unhandled profile option [${it.name}] in capabilities.")
                }
            }
        }
    }

    /**
     * Tilt exposes just a tamper row, so for example a list of tamper and contact shows one row
     * and logs one warning.
     */
    override fun setTiltOptions(options: List<SensorProfileOption>) {
        with(binding) {
            options.forEach {
                when (it) {
                    SensorProfileOption.tamper -> {
                        tvAccessTiltTamperTitle.visibility = View.VISIBLE
                        tvAccessTiltTamperState.visibility = View.VISIBLE
                    }
                    else -> ArloLog.w(TAG, "Unhandled profile option [${it.name}] in capabilities.")
                }
            }
        }
    }

    override fun setWaterLeakOptions(options: List<SensorProfileOption>) {
        with(binding) {
            options.forEach {
                when (it) {
                    SensorProfileOption.temperature -> {
                        tvWaterLeakAmbientTempTitle.visibility = View.VISIBLE
                        tvWaterLeakAmbientTempState.visibility = View.VISIBLE
                    }
                    SensorProfileOption.water -> {
                        tvWaterLeakWaterPresenceTitle.visibility = View.VISIBLE
                        tvWaterLeakWaterPresenceState.visibility = View.VISIBLE
                    }
                    SensorProfileOption.tamper -> {
                        tvWaterLeakTamperTitle.visibility = View.VISIBLE
                        tvWaterLeakTamperState.visibility = View.VISIBLE
                    }
                    else -> ArloLog.w(TAG, "Unhandled profile option [${it.name}] in capabilities.")
                }
            }
        }
    }

    override fun setPirState(isEnabled: Boolean) {
        binding.tvMotionPirState.setEnabledText(isEnabled)
    }

    /**
     * One ambient-temperature value drives both the motion and water-leak rows; the text is set
     * even while a row is hidden.
     */
    override fun setAmbientTempState(isEnabled: Boolean) {
        with(binding) {
            tvWaterLeakAmbientTempState.setEnabledText(isEnabled)
            tvMotionAmbientTempState.setEnabledText(isEnabled)
        }
    }

    override fun setAmbientLightState(isEnabled: Boolean) {
        binding.tvMotionAmbientLightState.setEnabledText(isEnabled)
    }

    /**
     * Tamper is shared across all four profiles, so one call rewrites four rows.
     */
    override fun setTamperState(isEnabled: Boolean) {
        with(binding) {
            tvMotionTamperState.setEnabledText(isEnabled)
            tvAccessContactTamperState.setEnabledText(isEnabled)
            tvAccessTiltTamperState.setEnabledText(isEnabled)
            tvWaterLeakTamperState.setEnabledText(isEnabled)
        }
    }

    override fun setWaterPresenceState(isEnabled: Boolean) {
        binding.tvWaterLeakWaterPresenceState.setEnabledText(isEnabled)
    }

    override fun setSmokeCoAlarmState(isEnabled: Boolean) {
        binding.tvMotionSmokeCoState.setEnabledText(isEnabled)
    }

    override fun setContactState(isEnabled: Boolean) {
        binding.tvAccessContactState.setEnabledText(isEnabled)
    }

    /**
     * Yes passes true and Cancel passes false to the callback; what happens next is up to the
     * presenter.
     */
    override fun showSensorProfileDisableConfirmation(callback: (Boolean) -> Unit) {
        val alertModel = AlertModel().apply {
            setTitle(getString(R.string.maple_sensor_settings_sensor_profile_dialog_title))
            setMessage(getString(R.string.maple_sensor_settings_sensor_profile_dialog_desc))
            setPositiveButton(AlertButton(getString(R.string.activity_yes)) { _, _ -> callback(true) })
            setNegativeButton(AlertButton(getString(R.string.activity_cancel)) { _, _ -> callback(false) })
        }

        AlertCreator(alertModel).createAndShowAlert(this)
    }

    /**
     * progressDialogManager comes from the base fragment; this method only maps the flag to show
     * or hide.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun displayError(message: String?) {
        VuezoneModel.reportUIError(null, message)
    }

    /**
     * Returns true only when an activity is attached; runOnUiThread returns Unit, so a non-null
     * result just means the runnable was handed to the UI thread. With no activity the runnable is
     * dropped and false is returned.
     */
    override fun post(runnable: Runnable): Boolean = activity?.runOnUiThread(runnable) != null

    /**
     * getString here resolves to the fragment's method, not a TextView member, so the fragment
     * must be attached when this runs.
     */
    private fun TextView.setEnabledText(isEnabled: Boolean) {
        text = if (isEnabled) {
            getString(R.string.system_settings_device_settings_sd_status_enabled)
        } else {
            getString(R.string.system_settings_device_settings_sd_status_disabled)
        }
    }
}
