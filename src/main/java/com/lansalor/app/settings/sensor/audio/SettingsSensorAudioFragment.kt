/*
 * Shows one switch for a sensor's audio setting and hands its changes to a presenter. The
 * presenter is built in onAttach from the unique id in the arguments, so it outlives each view;
 * onViewCreated binds it and onDestroyView unbinds it. On start the presenter pushes its stored
 * state through setAudioSensorEnabled, which rebuilds the item list the adapter reads. A tap goes
 * back to the presenter, which may ask for a confirmation dialog and drive the loading indicator
 * and error display.
 */
package com.lansalor.app.settings.sensor.audio

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsDefaultListviewBinding
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.app.settings.EntryAdapter
import com.lansalor.app.settings.EntryItemSwitch
import com.lansalor.app.settings.ISwitchClicked
import com.lansalor.app.settings.Item
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

class SettingsSensorAudioFragment: SettingsBaseFragment(0), SettingsSensorAudioContract.View, ISwitchClicked {
    // region Properties

    private var _binding: SettingsDefaultListviewBinding? = null
    /**
     * Null when no sensor matched the id in the arguments; the presenter getter then throws.
     */
    private var _presenter: SettingsSensorAudioContract.Presenter? = null

    private val binding: SettingsDefaultListviewBinding
        get() = requireNotNull(_binding)

    private val presenter: SettingsSensorAudioContract.Presenter
        get() = requireNotNull(_presenter)

    /**
     * Shared with the adapter; it stays empty until the presenter first sets the switch state, and
     * refresh refills it with the one switch item.
     */
    private val items: ArrayList<Item> = ArrayList()
    private var entryAdapter: EntryAdapter? = null
    /**
     * Assigned in onViewCreated, so setAudioSensorEnabled must not run before the view exists.
     */
    private lateinit var itemAudioSensor: EntryItemSwitch

    // endregion

    // region OnAttach Operations

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _presenter = createPresenter()
    }

    // endregion

    // region OnCreate Operations

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Without a sensor the fragment navigates back and returns no view, so onViewCreated is
        // not called.
        if (_presenter == null) {
            onBack()
            return null
        }

        _binding = SettingsDefaultListviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.arloToolbar.setTitle(R.string.system_settings_label_audio_settings)
        binding.arloToolbar.setBackClickListener { onBack() }

        itemAudioSensor = EntryItemSwitch(getString(R.string.maple_security_hub_settings_audio_sensor_title),
                getString(R.string.maple_security_hub_settings_audio_sensor_description))

        entryAdapter = EntryAdapter(requireContext(), items).apply {
            setOnSwitchClickedListener(this@SettingsSensorAudioFragment)
        }
        binding.settingsListview.adapter = entryAdapter

        // Bound last, so the presenter first reaches the view once the switch item and adapter
        // exist.
        presenter.bind(this)
    }

    // endregion

    // region LifeCycle Operations

    override fun onStart() {
        super.onStart()
        presenter.onViewVisible()
    }

    override fun onStop() {
        super.onStop()
        presenter.onViewInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding before the binding is cleared stops the presenter from calling into removed
        // widgets; the presenter itself stays for the next view.
        presenter.unbind()
        _binding = null
        items.clear()
    }

    // endregion

    // region SettingsSensorAudioContract.View Operations

    override fun setAudioSensorEnabled(isEnabled: Boolean) {
        // Changes the item in place and rebuilds the list so the adapter redraws it, which also
        // puts back a switch whose change was cancelled.
        itemAudioSensor.isSwitchOn = isEnabled
        refresh()
    }

    override fun showAudioSensorDisableConfirmation(callback: (isConfirmed: Boolean) -> Unit) {
        val alertModel = AlertModel().apply {
            title = getString(R.string.maple_security_hub_settings_audio_sensor_confirmation_title)
            message = getString(R.string.maple_security_hub_settings_audio_sensor_confirmation_message)
            // Yes reports true and Cancel reports false to the presenter's callback, which either
            // starts the update or restores the switch.
            positiveButton = AlertButton(getString(R.string.activity_yes)) { _, _ ->
                callback(true)
            }
            negativeButton = AlertButton(getString(R.string.activity_cancel)) { _, _ ->
                callback(false)
            }
        }
        AlertCreator(alertModel).createAndShowAlert(this)
    }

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

    override fun post(runnable: Runnable): Boolean {
        // runOnUiThread returns Unit, so the result is non-null, and true, exactly when the
        // fragment still has an activity.
        return getLifecycleActivity()?.runOnUiThread(runnable) != null
    }

    // endregion

    // region ISwitchClicked Operations

    override fun onSwitchClick(mySwitch: EntryItemSwitch?) {
        if (mySwitch == null) {
            return
        }

        // Only the audio switch is handled; its current isSwitchOn value is what the presenter
        // acts on.
        if (mySwitch == itemAudioSensor) {
            presenter.onAudioSensorEnabled(mySwitch.isSwitchOn)
        }
    }

    // endregion

    // region Private Operations

    private fun createPresenter() = arguments
            ?.getString("com.lansalor.app.UNIQUE_ID")
            ?.let { uniqueId ->
                DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, SensorInfo::class.java)
            }?.let { sensor ->
                SettingsSensorAudioPresenter(sensor)
            } ?: run {
                // The null result leaves _presenter empty, which onCreateView checks.
                ArloLog.w(TAG, "No sensor found")
                null
            }

    private fun refresh() {
        items.clear()
        items.add(itemAudioSensor)
        // entryAdapter is null until onViewCreated, so an earlier refresh only refills the list.
        entryAdapter?.notifyDataSetChanged()
    }

    // endregion
}
