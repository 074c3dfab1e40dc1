/*
 * Shows the video verification settings for one location: a toolbar with a save action, a banner
 * and a list of camera switches. The presenter is built from the location ID in the arguments and
 * drives the list. setDevices fixes which cameras appear, then setCurrentVerificationDevices
 * supplies their states and refreshes the adapter, so the cameras must be set first. Save,
 * learn-more and switch toggles are forwarded to the OnActionListener the presenter registers, and
 * they do nothing while none is set.
 */
package com.lansalor.app.settings.emergencyresponse.location.videoverification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.databinding.SettingsDefaultListviewWithLoadingBinding
import com.lansalor.app.databinding.SettingsEmergencyResponseVideoVerificationBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.ui.entryadapter.EntryAdapter

class SettingsEmergencyResponseVideoVerificationFragment :
    BaseSettingsViewFragment(),
    SettingsEmergencyResponseVideoVerificationView {

    private var binding: SettingsDefaultListviewWithLoadingBinding? = null

    private var actionListener: SettingsEmergencyResponseVideoVerificationView.OnActionListener? = null

    private val itemConverter = SettingsEmergencyResponseVideoVerificationDevicesConverter()
    private var entryAdapter: EntryAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = SettingsEmergencyResponseVideoVerificationBinding.inflate(inflater)

        val listView = inflate.settingsListview
        val arloToolbar = inflate.arloToolbar
        arloToolbar.showActionButton(
            resources.getString(R.string.activity_save).uppercase()
        ) {
            actionListener?.onSaveClick()
        }
        arloToolbar.setTitle(getString(R.string.aedff37733da62c9942d989ea5e0eeee0))
        arloToolbar.setBackClickListener { activity?.onBackPressed() }

        inflate.banner.title.text =
            getString(R.string.aedff37733da62c9942d989ea5e0eeee0)
        inflate.banner.description.text = getString(R.string.ac8a8baf524549f3adeb7addbc53c75fa)

        val action = inflate.banner.action
        action.text = getString(R.string.activity_learn_more)
        action.setOnClickListener { actionListener?.onLearnMoreClick() }

        val dismiss = inflate.banner.dismiss
        // The banner's dismiss control is hidden, so the banner cannot be closed.
        dismiss.visibility = View.GONE

        listView.divider = null

        // The adapter starts with no items, and rows appear only once
        // setCurrentVerificationDevices runs.
        entryAdapter = EntryAdapter(requireContext(), ArrayList())
        // Each toggle reports the row's device ID, taken from uniqueId, together with the switch's
        // new state.
        entryAdapter?.setOnSwitchClickedListener { item ->
            actionListener?.onDeviceVerificationClick(item.uniqueId, item.isSwitchOn)
        }
        listView.adapter = entryAdapter

        return inflate.root
    }

    override fun onDestroyView() {
        binding = null

        super.onDestroyView()
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<SettingsEmergencyResponseVideoVerificationView> {
        return SettingsEmergencyResponseVideoVerificationPresenter(
            EmergencyResponseApiComponentHolder.get().emergencyLocationsRepository(),
            bundle?.getString(LOCATION_ID_BUNDLE_KEY)
                ?: throw IllegalArgumentException("Couldn't find location ID"),
            DeviceUtils.getInstance()
        )
    }

    override fun createRouter(): SettingsEmergencyResponseVideoVerificationRouter {
        return SettingsEmergencyResponseVideoVerificationRouter(navigator)
    }

    override fun setActionListener(actionListener: SettingsEmergencyResponseVideoVerificationView.OnActionListener) {
        this.actionListener = actionListener
    }

    override fun setDevices(devices: List<ArloSmartDevice>) {
        // Only stores the cameras, and the visible rows stay unchanged until the next
        // setCurrentVerificationDevices call.
        itemConverter.possibleCameras = devices
    }

    override fun setCurrentVerificationDevices(deviceIds: Map<String, Boolean>) {
        val items = itemConverter.convert(deviceIds)
        // If this runs before onCreateView has made the adapter, the update is silently skipped.
        entryAdapter?.updateItems(items)
    }

    companion object {

        /**
         * The same key is written by createArguments and read by createPresenter, so both must
         * keep using this constant.
         */
        private const val LOCATION_ID_BUNDLE_KEY = "BUNDLE_ID"

        fun createArguments(locationId: String): Bundle {
            return bundleOf(
                LOCATION_ID_BUNDLE_KEY to locationId
            )
        }
    }
}
