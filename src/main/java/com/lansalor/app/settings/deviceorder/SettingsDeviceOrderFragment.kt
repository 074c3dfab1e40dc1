/*
 * Shows a draggable list of one location's devices, which the user reorders and then saves. The
 * presenter built in createPresenter fills the screen through setLocation and setDevices, and it
 * receives the save through the action listener it registers. The fragment itself only tracks the
 * latest order of unique ids. A swap in the list enables the toolbar save button, which sends that
 * order to the presenter. A successful update disables the button again.
 */
package com.lansalor.app.settings.deviceorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.lansalor.app.databinding.SettingsCameraOrderBinding
import com.lansalor.app.listviewdraggable.DynamicListView
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.deviceorder.adapter.DeviceOrderAdapter
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.domain.model.UserLocation

class SettingsDeviceOrderFragment : BaseSettingsViewFragment(com.lansalor.app.R.layout.settings_camera_order), SettingsDeviceOrderView {
    companion object {
        private const val USER_LOCATIONS_BUNDLE_KEY = "USER_LOCATIONS_BUNDLE_KEY"

        /**
         * The location id travels in the fragment arguments, and createPresenter reads it back
         * under the same key.
         */
        fun createArguments(locationId: String) = Bundle(1).apply {
            putString(USER_LOCATIONS_BUNDLE_KEY, locationId)
        }
    }

    private var _binding: SettingsCameraOrderBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * from the non-null assertion.
     */
    private val binding: SettingsCameraOrderBinding get() = _binding!!

    private var actionListener: SettingsDeviceOrderView.ActionListener? = null

    private var itemsResAdapter: DeviceOrderAdapter? = null
    /**
     * Stays empty until the first swap. Save is disabled until then, so the button only sends a
     * list produced by the drag view.
     */
    private var orderedUniqueIds: ArrayList<String> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = SettingsCameraOrderBinding.inflate(inflater)
        binding.arloToolbar.apply {
            setTitle(R.string.system_settings_label_camera_order)
            setBackClickListener(::onBack)
            // Save starts disabled so nothing is sent before the user has moved an item.
            setActionEnabled(false)
            showActionButton(getString(R.string.activity_save)) {
                actionListener?.onDevicesOrderChanged(orderedUniqueIds)
            }
        }
        binding.listviewSettingsCameraOrder.apply {
            choiceMode = ListView.CHOICE_MODE_SINGLE
            setDynamicListViewListener(object : DynamicListView.DynamicListViewListener {
                override fun onElementsSwapped(cameraUniqueIdList: ArrayList<*>, CameraOneIndex: Int, cameraTwoIndex: Int) {
                    // The list from the drag view replaces the tracked order. The cast assumes
                    // String elements, which holds because setDevices hands the view a list of
                    // unique ids.
                    orderedUniqueIds = cameraUniqueIdList as ArrayList<String>
                    binding.arloToolbar.setActionEnabled(true)
                }
            })
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the destroyed view hierarchy is not kept alive; any later binding access
        // throws.
        _binding = null
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        // A missing argument throws IllegalStateException, so the fragment cannot run without
        // createArguments.
        val userLocationId = arguments?.getString(USER_LOCATIONS_BUNDLE_KEY)
            ?: error("Could not find user location id".toString())

        return SettingsDeviceOrderPresenter(
            userLocationId,
            provideUserLocationsRepository(),
            DeviceUtils.getInstance(),
            AppSingleton.getInstance()
        )
    }

    override fun setActionListener(actionListener: SettingsDeviceOrderView.ActionListener?) {
        this.actionListener = actionListener
    }

    // region SettingsDeviceOrderView

    override fun setLocation(location: UserLocation) {
        binding.arloToolbar.setSubtitle(location.locationName)
    }

    override fun setDevices(devices: List<ArloSmartDevice>) {
        // The same ArrayList instance goes to both the adapter and setItemsList, so they start
        // from one shared id order.
        val devicesUniqueIds = ArrayList(devices.map { it.uniqueId })

        itemsResAdapter = DeviceOrderAdapter(requireContext(), binding.listviewSettingsCameraOrder, devices, devicesUniqueIds)
            .also { adapter ->
                binding.listviewSettingsCameraOrder.apply {
                    setItemsList(devicesUniqueIds)
                    this.adapter = adapter
                }
            }
    }

    override fun updateDeviceOrdersSuccess() {
        // Save stays disabled after a successful update until the next swap enables it.
        binding.arloToolbar.setActionEnabled(false)
    }

    override fun displayOperationFailedError() {
        displayError(getString(R.string.send_feedback_mail_failed_notification))
    }

    // endregion
}
