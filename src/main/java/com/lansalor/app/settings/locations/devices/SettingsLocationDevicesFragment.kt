/*
 * Shows the devices of one location as a list, with the location name as the toolbar subtitle. The
 * location id goes into the arguments through createArguments, and createPresenter reads it back
 * and hands it to the injected factory. The presenter then calls setupAdapter to build the row
 * converter and calls setDevices with each device list. The list view and the converter share one
 * click handler, and this fragment and EntryAdapter share one items list that is updated in place.
 */
package com.lansalor.app.settings.locations.devices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.databinding.SettingsDeviceSettingsBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.locations.di.component.LocationSettingsUiComponentHolder
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.Item
import javax.inject.Inject

class SettingsLocationDevicesFragment :
    BaseSettingsViewFragment(com.lansalor.app.R.layout.settings_device_settings),
    SettingsLocationDevicesVew {

    /**
     * This lateinit field is set by the injection in onAttach, and reading it before then throws.
     */
    @Inject
    lateinit var settingsLocationDevicesPresenterfactory: SettingsLocationDevicesPresenter.SettingsLocationDevicesPresenterFactory

    private val clickHandler = EntryAdapterItemClickHandler()
    /**
     * EntryAdapter holds this exact list, so its contents are replaced but the list itself never
     * is.
     */
    private val items = ArrayList<Item>()
    /**
     * This stays null until the presenter calls setupAdapter, and until then setDevices ignores
     * its input.
     */
    private var itemAdapter: SettingsLocationDevicesEntryItemAdapter? = null
    private var entryAdapter: EntryAdapter? = null
    private var _binding: SettingsDeviceSettingsBinding? = null
    /**
     * Throws if it is read before onCreateView has inflated the layout.
     */
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run before createPresenter reads the factory.
        LocationSettingsUiComponentHolder.internal.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = SettingsDeviceSettingsBinding.inflate(inflater)
        val view = binding.root

        binding.arloToolbar.apply {
            setTitle(getString(com.lansalor.commonresources.R.string.settings_label_devices))
            setBackClickListener { activity?.onBackPressed() }
        }

        entryAdapter = EntryAdapter(requireContext(), items)
        binding.listViewDeviceSettings.apply {
            adapter = entryAdapter
            onItemClickListener = clickHandler
        }
        return view
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        // If the arguments lack the id, error() throws IllegalStateException instead of creating a
        // presenter without a location.
        val locationId = arguments?.getString(USER_LOCATIONS_BUNDLE_KEY) ?: error("Could not find user location id")
        return settingsLocationDevicesPresenterfactory.create(locationId, DeviceUtils.getInstance())
    }

    override fun setupAdapter(actionListener: SettingsLocationDevicesVew.ActionListener?, isOwnedLocation: Boolean) {
        itemAdapter = SettingsLocationDevicesEntryItemAdapter(requireContext(), clickHandler, actionListener, isOwnedLocation)
    }

    override fun setDevices(devices: List<ArloSmartDevice>) {
        // If setupAdapter has not run, the chain yields null and the list stays as it was.
        itemAdapter?.convert(devices)?.let { items ->
            this.items.replaceContent(items)
            // The list was changed behind the adapter, so the adapter must be told. The !! throws
            // if devices arrive before onCreateView.
            entryAdapter!!.notifyDataSetChanged()
        }
    }

    override fun setLocationName(locationName: String) {
        binding.arloToolbar.setSubtitle(locationName)
    }

    override fun createRouter(): SettingsLocationDevicesRouter {
        return SettingsLocationDevicesRouter(navigator)
    }

    companion object {
        private const val USER_LOCATIONS_BUNDLE_KEY = "USER_LOCATIONS_BUNDLE_KEY"

        /**
         * This uses the same key that createPresenter reads.
         */
        fun createArguments(locationId: String) =
            bundleOf(USER_LOCATIONS_BUNDLE_KEY to locationId)
    }
}
