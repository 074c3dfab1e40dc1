/*
 * Shows a microphone switch and two description lines for a sensor, and sends switch changes to a
 * presenter. The sensor is found through the unique ID in the fragment arguments, and the
 * presenter is built in onAttach. If no sensor matches, the screen backs out before inflating its
 * layout. The presenter is bound once the list is ready, hears about visibility in onStart and
 * onStop, and is unbound in onDestroyView. It pushes state back through the View methods, and
 * setAudioSensorEnabled rebuilds the list.
 */
package com.lansalor.app.settings.sensor.audio.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.lansalor.app.databinding.SettingsDefaultListviewBinding
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.ISwitchClicked
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

class SettingsSensorAudioFragment : SettingsBaseFragment(0), SettingsSensorAudioContract.View, ISwitchClicked {

    private var _binding: SettingsDefaultListviewBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = requireNotNull(_binding)

    private var _presenter: SettingsSensorAudioContract.Presenter? = null
    private val presenter get() = requireNotNull(_presenter)

    /**
     * Created in onViewCreated and set to null in onDestroyView, so every use goes through a null
     * check.
     */
    private var itemAudioSensor: EntryItemSwitch? = null
    private var usingForDescriptionItem: DescriptionItem? = null
    private var changeEffectTimeDescriptionItem: DescriptionItem? = null

    /**
     * The adapter holds this same list instance, so refresh changes it in place rather than
     * replacing it.
     */
    private val items = ArrayList<Item>()
    private var entryAdapter: EntryAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _presenter = createPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        // The presenter is null when createPresenter found no sensor, so the screen closes without
        // inflating a layout.
        if (_presenter == null) {
            onBack()
            return null
        }

        _binding = SettingsDefaultListviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.layoutRoot.setBackgroundColor(AttrUtil.getColorFromAttr(requireContext(), com.lansalor.routines.R.attr.routinesMainBackground))
        binding.arloToolbar.setTitle(com.lansalor.commonresources.R.string.system_settings_label_audio_settings)
        binding.arloToolbar.setBackClickListener { onBack() }

        itemAudioSensor = EntryItemSwitch(getString(com.lansalor.commonresources.R.string.camera_settings_label_microphone))
        usingForDescriptionItem = DescriptionItem(getString(com.lansalor.commonresources.R.string.afe2b8a1a7333be4a6ec5f84b287e4269))
        changeEffectTimeDescriptionItem = DescriptionItem(getString(com.lansalor.commonresources.R.string.acba3e19720a8da0007c82559f9575a61))

        entryAdapter = EntryAdapter(requireContext(), items).apply {
            setOnSwitchClickedListener(this@SettingsSensorAudioFragment)
        }
        binding.settingsListview.adapter = entryAdapter

        // Bound only after the items and adapter exist, so calls from the presenter have a list to
        // fill.
        presenter.bind(this)
    }

    override fun onStart() {
        super.onStart()
        // A safe call is needed here because this also runs when no presenter could be created.
        _presenter?.onViewVisible()
    }

    override fun onStop() {
        super.onStop()
        _presenter?.onViewInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinds before the view references are dropped below.
        _presenter?.unbind()
        _binding = null

        itemAudioSensor = null
        usingForDescriptionItem = null
        changeEffectTimeDescriptionItem = null
        items.clear()
    }

    /**
     * The list stays empty until this first runs, because refresh is the only place that fills it.
     */
    override fun setAudioSensorEnabled(isEnabled: Boolean) {
        itemAudioSensor?.isSwitchOn = isEnabled
        refresh()
    }

    override fun showAudioSensorDisableConfirmation(callback: (isConfirmed: Boolean) -> Unit) {
        val model = AlertModel().apply {
            title = getString(com.lansalor.commonresources.R.string.a5b2cbb992913184ef29f3a96e44d386c)
            message = getString(com.lansalor.commonresources.R.string.ab06adb7fdb20602b448931ca32b49225)
            // OK reports true and Cancel reports false.
            positiveButton = AlertButton(getString(com.lansalor.commonresources.R.string.ok)) { _, _ ->
                callback.invoke(true)
            }
            negativeButton = AlertButton(getString(com.lansalor.commonresources.R.string.cancel)) { _, _ ->
                callback.invoke(false)
            }
        }
        AlertCreator(model).createAndShowAlert(this)
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    /**
     * These are left empty because this screen shows progress through setLoading instead.
     */
    override fun startLoading() {}
    override fun stopLoading() {}

    override fun displayError(message: String?) {
        VuezoneModel.reportUIError(null, message);
    }

    /**
     * Returns false only when the fragment has no activity. Otherwise the runnable is queued on
     * the UI thread and true is returned, even if the runnable is later skipped.
     */
    override fun post(runnable: () -> Unit): Boolean {
        return activity?.let {
            val fragment = this
            requireActivity().runOnUiThread {
                // The view null check comes first, and it short-circuits before viewLifecycleOwner
                // is read, because that getter is not usable without a view.
                if (fragment.view != null && fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    runnable()
                } else {
                    ArloLog.w(fragment.TAG, "post called after view destroyed")
                }
            }
            true
        } ?: false
    }

    override fun onSwitchClick(mySwitch: EntryItemSwitch?) {
        if (mySwitch == null) {
            return
        }
        // Only the microphone switch is handled, and its current isSwitchOn value is passed to the
        // presenter.
        when (mySwitch) {
            itemAudioSensor -> presenter.onAudioSensorEnabled(mySwitch.isSwitchOn)
        }
    }

    /**
     * Returns null when the arguments lack the unique ID or when no SensorInfo device matches it.
     */
    private fun createPresenter(): SettingsSensorAudioContract.Presenter? {
        val sensor = arguments?.getString("com.lansalor.app.UNIQUE_ID")?.let { uniqueId ->
            DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, SensorInfo::class.java)
        }
        return if (sensor == null) {
            ArloLog.w(TAG, "No sensor found")
            null
        } else {
            SettingsSensorAudioPresenter(sensor)
        }
    }

    /**
     * Rebuilds the whole list in a fixed order: the separator, then the switch, then the two
     * descriptions. Any item that is null is skipped.
     */
    private fun refresh() {
        items.clear()

        // separator
        items.add(SeparatorItem().apply {
            // The separator height comes from an integer resource.
            heightSeparator = resources.getInteger(com.lansalor.commonresources.R.integer.settings_separator_height)
        })

        itemAudioSensor?.let { items.add(it) }
        usingForDescriptionItem?.let { items.add(it) }
        changeEffectTimeDescriptionItem?.let { items.add(it) }

        entryAdapter?.notifyDataSetChanged()
    }
}
