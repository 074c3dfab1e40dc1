/*
 * Displays the name of the location a device is connected to as a list entry, and offers a button
 * to change it. createPresenter builds the presenter from the device id stored by createArguments.
 * The presenter then registers its listener, pushes the name and sets the button's visibility
 * through this view. The button forwards taps to that listener, and after a move the presenter
 * calls back to show a toast.
 */
package com.lansalor.app.settings.locations.connectedto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsConnectedToLocationFragmentBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.commonresources.R as RString
import com.lansalor.devices.DeviceUtils
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.Item

class SettingsConnectedToLocationFragment :
    BaseSettingsViewFragment(R.layout.settings_connected_to_location_fragment),
    SettingsConnectedToLocationView {

    /**
     * Holds a value only between onCreateView and onDestroyView; reading binding outside that span
     * throws.
     */
    private var _binding: SettingsConnectedToLocationFragmentBinding? = null
    private val binding: SettingsConnectedToLocationFragmentBinding
        get() = _binding!!

    /**
     * The same list object is handed to the adapter, so setLocationName refills it in place
     * instead of replacing it.
     */
    private val items = ArrayList<Item>()
    private var entryAdapter: EntryAdapter? = null
    /**
     * Stays null until the presenter calls setActionListener, and taps on the change button are
     * ignored until then.
     */
    private var actionListener: SettingsConnectedToLocationView.OnActionListener? = null

    /**
     * The device id is expected from createArguments. A fragment created without it fails here
     * with IllegalArgumentException.
     */
    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> = SettingsConnectedToLocationPresenter(
        deviceUniqueId = requireNotNull(arguments?.getString(DEVICE_UNIQUE_ID_BUNDLE_KEY)) { "No device unique id provided" },
        userLocationsRepository = provideUserLocationsRepository(),
        deviceUtils = DeviceUtils.getInstance()
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SettingsConnectedToLocationFragmentBinding.inflate(inflater, container, false)
        // The toolbar's back arrow goes to onBack.
        with(binding.arloToolbar) {
            setBackClickListener(onBack = ::onBack)
        }
        entryAdapter = EntryAdapter(requireContext(), items)
        binding.settingsListview.adapter = entryAdapter
        binding.changeLocation.setOnClickListener {
            actionListener?.onChangeLocationAction()
        }
        return binding.root
    }

    /**
     * Replaces every entry with the rows built for the given name; an empty name still builds
     * rows.
     */
    override fun setLocationName(locationName: String) {
        items.clear()
        items.addAll(SettingsConnectedToLocationEntryItemAdapter().convert(locationName))
        entryAdapter?.notifyDataSetChanged()
    }

    /**
     * The format arguments are passed in the order gateway name, location name, connected device
     * count.
     */
    override fun showLocationChangedMessage(gatewayName: String, locationName: String, numberOfConnectedDevices: Int) {
        Toast.makeText(
            requireContext(),
            getString(RString.string.settings_connected_to_location_changed_message, gatewayName, locationName, numberOfConnectedDevices),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Reads binding, so it must only be called while the view exists.
     */
    override fun setChangeDeviceLocationAvailable(isVisible: Boolean) {
        binding.changeLocation.isVisible = isVisible
    }

    override fun setActionListener(listener: SettingsConnectedToLocationView.OnActionListener) {
        actionListener = listener
    }

    override fun createRouter(): SettingsConnectedToLocationRouter = SettingsConnectedToLocationRouter(navigator)

    /**
     * Drops the binding and the adapter so that no references to the destroyed views are kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        entryAdapter = null
    }

    companion object {
        private const val DEVICE_UNIQUE_ID_BUNDLE_KEY = "DEVICE_UNIQUE_ID_BUNDLE_KEY"

        /**
         * Creates the only bundle that createPresenter can read the device id from.
         */
        fun createArguments(deviceUniqueId: String) = bundleOf(
            DEVICE_UNIQUE_ID_BUNDLE_KEY to deviceUniqueId,
        )
    }
}
