/*
 * Shows a motion sensitivity test screen: a seek bar for sensitivity, plus a status message and
 * image that show whether the sensor currently detects motion. The presenter built in
 * createPresenter drives the screen by calling the View methods, and seek-bar moves go back to it
 * through actionListener. The seek-bar item is held in itemSensitivity and copied into the items
 * list that the adapter reads, and updateEntryItems rebuilds that list after each change. The
 * range must be set before a value, because the item only exists after setMotionSensitivityRange
 * has run.
 */
package com.lansalor.app.settings.sensor.motion.ui.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.SensorMotionSensitivityTestFragmentBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.sensor.motion.domain.interactor.GetSensorMotionSettingInteractorFactory
import com.lansalor.app.settings.sensor.motion.domain.interactor.UpdateSensorMotionSensitivityInteractorFactory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSeekBarSettings
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.commonresources.R as commonResourcesR

class SettingsSensorMotionSensitivityTestFragment :
    BaseSettingsViewFragment(R.layout.sensor_motion_sensitivity_test_fragment),
    SettingsSensorMotionSensitivityTestContract.View {

    /**
     * Receives seek-bar changes. While it is null, the safe call in initUI drops every move.
     */
    override var actionListener: SettingsSensorMotionSensitivityTestContract.View.ActionListener? =
        null
    /**
     * Assigned in onCreateView. initUI and setMotionDetectionState skip their work while it is
     * null.
     */
    private var binding: SensorMotionSensitivityTestFragmentBinding? = null
    /**
     * Backing list shared with the adapter. It holds zero or one item, the sensitivity seek bar.
     */
    private val items = ArrayList<Item>()
    private var entryAdapter: EntryAdapter? = null
    private var itemSensitivity: EntryItemSeekBar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base fragment inflates the layout passed to its constructor. requireNotNull throws
        // if no view comes back, because the binding needs one.
        val view = requireNotNull(super.onCreateView(inflater, container, savedInstanceState))
        binding = SensorMotionSensitivityTestFragmentBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
    }

    private fun initUI() {
        binding?.let { binding ->
            binding.toolbar.apply {
                setTitle(commonResourcesR.string.af89906e9b86f41a2d975069e0d106e04)
                setBackClickListener {
                    presenter.onBack()
                }
            }

            entryAdapter = EntryAdapter(requireContext(), items).apply {
                // Sends the seek bar's current value to the listener on every change and ignores a
                // null seek bar.
                setOnSeekBarChangedListener { seekbar ->
                    seekbar?.run {
                        actionListener?.onSensitivityChanged(value)
                    }
                }
            }

            binding.settings.adapter = entryAdapter
        }
    }

    private fun updateEntryItems() {
        // Rebuilt from scratch so the list always mirrors itemSensitivity: it is empty before the
        // range is set and holds one item after.
        items.clear()
        if (itemSensitivity != null) items.add(itemSensitivity!!)
        entryAdapter?.notifyDataSetChanged()
    }

    override fun setMotionSensitivityValue(value: Int) {
        // Only changes an existing item. Before setMotionSensitivityRange has run, itemSensitivity
        // is null and the value is not kept.
        itemSensitivity?.value = value
        updateEntryItems()
    }

    override fun setMotionSensitivityRange(minValue: Int, maxValue: Int, step: Int) {
        val entrySettings = EntryItemSeekBarSettings(false, false).apply {
            leftLabel = getString(commonResourcesR.string.cam_detection_settings_label_less_sensitive)
            rightLabel = getString(commonResourcesR.string.cam_detection_settings_label_more_sensitive)
        }
        // A new item is built on every call, so any value set earlier is not carried over. Callers
        // must set the value again after changing the range.
        val entryItem = EntryItemSeekBar("", "", minValue, minValue, maxValue, step).apply {
            applySettings(entrySettings)
        }
        itemSensitivity = entryItem
        updateEntryItems()
    }

    override fun getPresenter(): SettingsSensorMotionSensitivityTestPresenter =
        super.getPresenter() as SettingsSensorMotionSensitivityTestPresenter

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*>? {
        // A missing bundle, a missing id or an unknown device all lead to null here, and then no
        // presenter is created.
        val sensor = bundle?.getString("com.lansalor.app.UNIQUE_ID")?.let { deviceId ->
            DeviceUtils.getInstance().getDeviceByUniqueId(deviceId, SensorInfo::class.java)
        }
        if (sensor == null) {
            ArloLog.w(TAG, "No sensor found: ${bundle?.getString("com.lansalor.app.UNIQUE_ID")}")
            return null
        }

        // The sensor's parent must be a SecurityHub, or the cast throws. Both interactor factories
        // get the same two repository providers.
        return SettingsSensorMotionSensitivityTestPresenter(
            hub = sensor.parent as SecurityHub,
            sensor = sensor,
            deviceNotificationManager = DeviceNotificationManager,
            getSensorMotionSettingInteractorFactory = GetSensorMotionSettingInteractorFactory(
                userLocationsRepositoryProvider = ::provideUserLocationsRepository,
                automationsSettingsRepositoryProvider = RoutinesModule::getDevicesAutomationsSettingsRepository,
            ),
            updateSensorMotionSensitivityInteractorFactory = UpdateSensorMotionSensitivityInteractorFactory(
                userLocationsRepositoryProvider = ::provideUserLocationsRepository,
                automationsSettingsRepositoryProvider = RoutinesModule::getDevicesAutomationsSettingsRepository,
            )
        )
    }

    override fun setMotionDetectionState(motionState: Boolean) {
        // true shows the detected message, colour and image, and false shows the no-motion set.
        // Nothing changes while binding is null.
        if (motionState) {
            binding?.let { binding ->
                binding.statusMessage.setText(resources.getString(commonResourcesR.string.a05e9570c8b3c044204e52b807117dc7d))
                binding.statusMessage.setTextColor(
                    AttrUtil.getColorFromAttr(
                        requireContext(),
                        R.attr.sensorSetupSettingsFwTestDetection
                    )
                )
                binding.mainImage.setImageResource(R.drawable.img_onboarding_sensor_motion_test_detected)
            }
        } else {
            binding?.let { binding ->
                binding.statusMessage.setText(resources.getString(commonResourcesR.string.a3e1ce203e0d5aefcffeab9ca4c2dc2d7))
                binding.statusMessage.setTextColor(
                    AttrUtil.getColorFromAttr(
                        requireContext(),
                        R.attr.sensorSetupSettingsFwTestNoDetection
                    )
                )
                binding.mainImage.setImageResource(R.drawable.img_onboarding_sensor_motion_test_nomotion)
            }
        }
    }

}
