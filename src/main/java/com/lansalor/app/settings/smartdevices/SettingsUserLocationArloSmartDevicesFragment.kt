/*
 * A fragment that serves as the view for a presenter and lists the smart devices of one user
 * location. createArguments stores the location id, and createPresenter reads it back to build the
 * presenter. The presenter then pushes state in through setLocationName, setData and setEditMode.
 * User actions go back out through the OnActionListener it registers with setActionListener.
 * Because the view binding exists only between onCreateView and onDestroyView, presenter calls
 * that touch the UI are valid only in that window.
 */
package com.lansalor.app.settings.smartdevices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.databinding.SettingsArloSmartDevicesBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.smartdevices.adapter.ArrayAdapterItemClickHandler
import com.lansalor.app.settings.smartdevices.adapter.ArrayItem
import com.lansalor.app.settings.smartdevices.adapter.ArrayItemAdapter
import com.lansalor.app.settings.smartdevices.adapter.ArrayItemDropDownHandler
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils

class SettingsUserLocationArloSmartDevicesFragment : BaseSettingsViewFragment(com.lansalor.app.R.layout.settings_arlo_smart_devices),
        SettingsUserLocationArloSmartDevicesView {
    /**
     * One handler instance serves as the list view's item click listener and is also handed to the
     * item converter, so both refer to the same object.
     */
    private val adapterClickHandler = ArrayAdapterItemClickHandler<ArrayItem>()

    private var _binding: SettingsArloSmartDevicesBinding? = null
    /**
     * Accessing this before onCreateView or after onDestroyView throws a NullPointerException,
     * because _binding is null then.
     */
    private val binding: SettingsArloSmartDevicesBinding
        get() = _binding!!

    /**
     * Lazy without synchronisation, so it is only safe from the main thread. Its callback forwards
     * an item's unique id to the listener, and does nothing while no listener is set.
     */
    private val itemAdapter: SettingsUserLocationArloSmartDevicesArrayItemAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SettingsUserLocationArloSmartDevicesArrayItemAdapter(resources, adapterClickHandler) { uniqueId ->
            actionListener?.onChangeAlertSettingsAction(uniqueId)
        }
    }
    /**
     * requireContext throws unless the fragment is attached, so this is first touched in
     * onCreateView.
     */
    private val listAdapter: ArrayItemAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ArrayItemAdapter(
                context = requireContext(),
                resource = com.lansalor.app.R.layout.manage_camera_order_layout
        )
    }

    private var actionListener: SettingsUserLocationArloSmartDevicesView.OnActionListener? = null

    override fun createRouter(): SettingsUserLocationArloSmartDevicesRouter {
        return SettingsUserLocationArloSmartDevicesRouter(navigator)
    }

    override fun createPresenter(args: Bundle): SettingsPresenter<*> {
        // The id comes from the fragment's own arguments. If it is missing, requireNotNull throws
        // IllegalArgumentException with the given message instead of building a presenter.
        val locationId = arguments?.getString(USER_LOCATION_ID_BUNDLE_KEY)
        requireNotNull(locationId) { "No location id provided" }

        return SettingsUserLocationArloSmartDevicesPresenter(
                locationId,
                repository = provideUserLocationsRepository(),
                deviceUtils = DeviceUtils.getInstance(),
                httpApi = HttpApi.getInstance(),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SettingsArloSmartDevicesBinding.inflate(inflater)

        with(binding.arloToolbar) {
            setTitle(getString(R.string.settings_manage_arlo_smart_title))
            setBackClickListener { onBackPressed() }
        }

        with(binding.settingsListview) {
            adapter = this@SettingsUserLocationArloSmartDevicesFragment.listAdapter
            onItemClickListener = this@SettingsUserLocationArloSmartDevicesFragment.adapterClickHandler

            // Activation is forwarded to the listener at once. Deactivation first shows a
            // confirmation alert.
            setCrossDropListViewListener(ArrayItemDropDownHandler(
                    onCameraActivated = { item ->
                        actionListener?.onActivateCameraAction(item)
                    },
                    onCameraDeactivated = { item ->
                        ConfirmDeactivateCameraAlertCreator(resources) {
                            // Runs only from the alert's confirm path, so a cancelled alert leaves
                            // the device active.
                            actionListener?.onDeactivateCameraAction(item)
                        }.createAndShowAlert(this@SettingsUserLocationArloSmartDevicesFragment)
                    }
            ))
        }

        return binding.root
    }

    override fun setActionListener(listener: SettingsUserLocationArloSmartDevicesView.OnActionListener?) {
        actionListener = listener
    }

    override fun setLocationName(name: String) {
        binding.arloToolbar.setSubtitle(name)
    }

    override fun setData(data: SmartDevicesDataModel) {
        // Converting once means the adapter and the list view are fed the same item instances.
        val items = itemAdapter.convert(data)

        listAdapter.setItems(items)

        with(binding.settingsListview) {
            setItemsList(ArrayList(items)) // the list view gets its own mutable copy
            // Long clicks on the list are enabled only while the model reports edit mode.
            isLongClickable = data.isEditMode
        }
    }

    override fun setEditMode(isEditMode: Boolean) {
        with(binding.arloToolbar) {
            if (isEditMode) {
                // In edit mode the single toolbar button reads "done" and saves. Otherwise it
                // reads "edit" and asks to enter edit mode, so the presenter must call this again
                // after each switch.
                showActionButton(getString(com.lansalor.commonresources.R.string.activity_done)) {
                    actionListener?.onSaveChangesAction()
                }
            } else {
                showActionButton(getString(com.lansalor.commonresources.R.string.title_edit)) {
                    actionListener?.onEditAction()
                }
            }
        }
    }

    override fun displayOperationFailedError() {
        VuezoneModel.reportUIError(null, getString(R.string.settings_operation_failed_error_msg))
    }

    /**
     * With a listener, its Boolean decides whether the back press is consumed. Without one, the
     * superclass decides.
     */
    override fun onBackPressed(): Boolean = actionListener?.onBackAction() ?: super.onBackPressed()

    override fun onDestroyView() {
        // Cleared so the fragment holds no reference to the destroyed view hierarchy. Later
        // binding access fails fast.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"

        /**
         * Callers must build the fragment's arguments here, so the key matches the one
         * createPresenter reads.
         */
        fun createArguments(locationId: String) = bundleOf(
                USER_LOCATION_ID_BUNDLE_KEY to locationId
        )
    }
}
