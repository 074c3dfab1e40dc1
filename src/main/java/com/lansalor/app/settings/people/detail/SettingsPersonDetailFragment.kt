/*
 * Shows one person's detail screen and turns its taps into calls on the action listener that the
 * presenter sets. createPresenter reads a required email and an optional location id from the
 * arguments built by createArguments. setLocationDevicesData only stores a row builder. Each
 * refresh then converts the friend's current state into rows through that builder and replaces the
 * contents of the single EntryAdapter. The click, check and switch handlers are created once and
 * shared by the list, the EntryAdapter and every row builder, so rows built later still reach
 * them.
 */
package com.lansalor.app.settings.people.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.camera.friend.FriendStatus
import com.lansalor.app.databinding.SettingsPersonDetailBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.friends.location.LocationDevicesData
import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailView
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemCheckHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler

/**
 * Detail screen of one person: profile header, access rows and shared devices. With a location id
 * only that location's devices are listed.
 */
class SettingsPersonDetailFragment : BaseSettingsViewFragment(), SettingsPersonDetailContract.View {

    companion object {
        private const val BUNDLE_EMAIL_KEY = "EMAIL_BUNDLE_KEY"
        private const val BUNDLE_LOCATION_KEY = "LOCATION_BUNDLE_KEY"

        /**
         * A null locationId is stored as null, and createPresenter reads it back as null, which
         * means no single location.
         */
        fun createArguments(email: String, locationId: String? = null): Bundle {
            return bundleOf(
                BUNDLE_EMAIL_KEY to email,
                BUNDLE_LOCATION_KEY to locationId
            )
        }
    }

    private var binding: SettingsPersonDetailBinding? = null

    /**
     * These handlers live as long as the fragment and are passed to every items adapter built in
     * setLocationDevicesData.
     */
    private val clickHandler = EntryAdapterItemClickHandler()
    private val checkHandler = EntryAdapterItemCheckHandler()
    private val switchHandler = EntryAdapterItemSwitchHandler()
    private var itemsAdapter: SettingsPersonDetailItemsAdapter? = null
    private var entryAdapter: EntryAdapter? = null

    private var actionListener: SettingsPersonDetailContract.ActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SettingsPersonDetailBinding.inflate(inflater)
        this.binding = binding
        binding.arloToolbar.setBackClickListener { onBack() }
        // Save has no local effect; it goes to the action listener that is current when the button
        // is tapped.
        binding.arloToolbar.showActionButton(getSaveString()) { actionListener?.onSave() }

        entryAdapter = EntryAdapter(requireContext(), ArrayList()).apply {
            // With auto-notify off, the clear and addAll calls in refresh do not each redraw the
            // list; refresh calls notifyDataSetChanged once after both.
            setNotifyOnChange(false)
            setOnCheckClickedListener(checkHandler)
            setOnSwitchClickedListener(switchHandler)
        }
        binding.settingsList.run {
            adapter = entryAdapter
            // One item click handler serves the whole list, so row taps reach whatever callbacks
            // were registered on it.
            onItemClickListener = clickHandler
        }

        binding.resendInvite.setOnClickListener { actionListener?.onResendInvite() }
        binding.delete.setOnClickListener {
            // The friend is deleted only from the positive button.
            val alertModel = AlertModel()
            alertModel.setMessage(getString(R.string.confirm_remove_friend))
            alertModel.setPositiveButton(AlertButton(getString(R.string.common_delete)) { _, _ ->
                actionListener?.onDeleteFriend()
            })
            alertModel.setNegativeButton(AlertButton(getString(R.string.button_cancel), null))
            AlertCreator(alertModel).createAndShowAlert(requireActivity())
        }
        return binding.root
    }

    override fun createRouter(): SettingsPersonDetailRouter {
        return SettingsPersonDetailRouter(navigator)
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<SettingsPersonDetailContract.View> {
        // A missing email throws IllegalStateException while the presenter is built; a missing
        // location id is allowed.
        val email = arguments?.getString(BUNDLE_EMAIL_KEY) ?: error("No email provided")
        return SettingsPersonDetailPresenter(
            email,
            provideUserLocationsRepository(),
            provideEmergencyLocationsRepository(),
            DeviceUtils.getInstance(),
            AppSingleton.getInstance().friendLibrary,
            arguments?.getString(BUNDLE_LOCATION_KEY)
        )
    }

    override fun setActionListener(listener: SettingsPersonDetailContract.ActionListener) {
        actionListener = listener
    }

    /**
     * Only replaces the row builder. The visible rows stay as they were until the next refresh.
     */
    override fun setLocationDevicesData(
        locationDevices: Map<UserLocation, LocationDevicesData>,
        smartModel: ArloSmartModel?
    ) {
        // The device rows report to the same action listener the presenter installed.
        itemsAdapter = SettingsPersonDetailItemsAdapter(
            requireContext(),
            locationDevices,
            smartModel,
            checkHandler,
            clickHandler,
            switchHandler,
            object : SettingsFriendDetailView.DeviceSelectionActionListener {
                override fun onDeviceSelected(deviceId: String, isSelected: Boolean) {
                    actionListener?.onDeviceSelected(deviceId, isSelected)
                }

                override fun onE911Selected(locationId: String, isSelected: Boolean) {
                    actionListener?.onE911Selected(locationId, isSelected)
                }

                override fun onEmergencyResponseSelected(locationId: String, isSelected: Boolean) {
                    actionListener?.onEmergencyResponseSelected(locationId, isSelected)
                }

                override fun onVideoCallAccessSelected(isSelected: Boolean) {
                    actionListener?.onVideoCallAccessSelected(isSelected)
                }

                override fun onAdminAccessSelected(isSelected: Boolean) {
                    actionListener?.onAdminAccessSelected(isSelected)
                }
            }
        )
    }

    override fun setUserInfo(friend: Friend) {
        binding?.run {
            userProfileHeader.setFriend(friend)
            userProfileHeader.setOnClickListener {
                // orEmpty turns missing names into empty strings, because onProfileNameEdit takes
                // non-null names.
                actionListener?.onProfileNameEdit(friend.firstName.orEmpty(), friend.lastName.orEmpty())
            }
            resendInvite.visibility = if (friend.status != FriendStatus.ACCEPTED) View.VISIBLE else View.GONE
        }
    }

    override fun refresh(friend: Friend) {
        // Before setLocationDevicesData has been called there is no row builder, so refresh does
        // nothing and the list keeps its old rows.
        itemsAdapter?.let {
            val data = it.convert(friend)
            entryAdapter?.let { adapter ->
                adapter.clear()
                adapter.addAll(data)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes setUserInfo a no-op while no view exists.
        binding = null
    }
}
