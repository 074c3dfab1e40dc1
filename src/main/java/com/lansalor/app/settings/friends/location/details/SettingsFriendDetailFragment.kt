/*
 * Abstract fragment that shows a friend's details in two lists: one for user fields and one for
 * devices grouped by location. onCreateView builds the binding, the dialog creator, the user-item
 * converter and two EntryAdapters. Taps, checks and switches from those adapters go through three
 * shared handler objects, and the converters register per-item callbacks on those same handlers
 * while building rows. setLocationDevicesData must run before updateDevicesInfoSection, or the
 * device converter is still null. Values confirmed in the edit dialogs are passed out through
 * userInformationActionListener.
 */
package com.lansalor.app.settings.friends.location.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.databinding.SettingsFriendEditBinding
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.friends.location.LocationDevicesData
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemCheckHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler

abstract class SettingsFriendDetailFragment() :
    BaseSettingsViewFragment(R.layout.settings_friend_edit), SettingsFriendDetailView {

    private var _binding: SettingsFriendEditBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    protected val binding: SettingsFriendEditBinding get() = _binding!!

    private var alertDialogCreator: SettingsFriendDetailAlertDialogCreator? = null

    private lateinit var userItemsAdapter: SettingsFriendDetailUserItemsAdapter
    private var userAdapter: EntryAdapter? = null
    private var deviceItemsAdapter: SettingsFriendDetailDeviceItemsAdapter? = null
    private var deviceAdapter: EntryAdapter? = null

    /**
     * Each handler instance is shared by the list views or adapters and by the item converters, so
     * a callback a converter attaches to an item fires when the list reports that item's event.
     */
    private val clickHandler = EntryAdapterItemClickHandler()
    private val checkHandler = EntryAdapterItemCheckHandler()
    private val switchHandler = EntryAdapterItemSwitchHandler()

    /**
     * Assigned by whoever drives this view; while it is null, confirmed dialog values are silently
     * dropped by the safe call.
     */
    override var userInformationActionListener: SettingsFriendDetailView.UserInformationActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SettingsFriendEditBinding.inflate(inflater)

        alertDialogCreator = SettingsFriendDetailAlertDialogCreator(requireContext())

        userItemsAdapter = SettingsFriendDetailUserItemsAdapter(
            requireContext(),
            true,
            clickHandler,
            object : SettingsFriendDetailUserItemsAdapter.ItemActionListener {
                override fun onFirstNameSelected(firstName: String?) {
                    // The dialog is prefilled with the current value and shown only while the
                    // creator exists; confirming it forwards the edited value to the listener.
                    alertDialogCreator?.createFirstNameAlertDialog(firstName) { newFirstName ->
                        userInformationActionListener?.onFirstNameSet(newFirstName)
                    }?.show()
                }

                override fun onLastNameSelected(lastName: String?) {
                    alertDialogCreator?.createLastNameAlertDialog(lastName) { newLastName ->
                        userInformationActionListener?.onLastNameSet(newLastName)
                    }?.show()
                }

                override fun onEmailSelected(email: String?) {
                    alertDialogCreator?.createEmailNameAlertDialog(email) { newEmail ->
                        userInformationActionListener?.onEmailSet(newEmail)
                    }?.show()
                }
            }
        )

        with(binding) {
            userAdapter = EntryAdapter(requireContext(), ArrayList())
            // With automatic notification off, clear and addAll in the update methods do not each
            // trigger a redraw; a single notifyDataSetChanged follows both.
            userAdapter!!.setNotifyOnChange(false)
            listViewUser.setAdapter(userAdapter)
            listViewUser.onItemClickListener = clickHandler

            deviceAdapter = EntryAdapter(requireContext(), ArrayList())
            deviceAdapter!!.setNotifyOnChange(false)
            deviceAdapter!!.setOnCheckClickedListener(checkHandler)
            deviceAdapter!!.setOnSwitchClickedListener(switchHandler)
            listViewCams.setAdapter(deviceAdapter)
            // Row taps in the device list also go to clickHandler, while check and switch events
            // reach checkHandler and switchHandler through the adapter listeners set above.
            listViewCams.onItemClickListener = clickHandler
        }

        return binding.root
    }

    override fun createRouter(): SettingsFriendDetailRouter {
        return SettingsFriendDetailRouter(requireContext())
    }

    override fun setLocationDevicesData(
        locationDevices: Map<UserLocation, LocationDevicesData>,
        smartModel: ArloSmartModel?,
        actionListener: SettingsFriendDetailView.DeviceSelectionActionListener
    ) {
        // Replaced on every call; it keeps the location map, smart model and action listener that
        // later device conversions use.
        deviceItemsAdapter = SettingsFriendDetailDeviceItemsAdapter(
            requireContext(),
            locationDevices,
            smartModel,
            checkHandler,
            clickHandler,
            switchHandler,
            actionListener
        )
    }

    override fun showEmailAlreadyExistsMessage() {
        displayError(
            getString(
                com.lansalor.commonresources.R.string.edit_friend_error_email_has_been_used
            )
        )
    }

    override fun displayOperationFailedMessage() {
        displayError(getString(R.string.error_try_again))
    }

    override fun updateUserInfoSection(friend: Friend) {
        // Converting also registers fresh click callbacks on clickHandler for the new rows, so
        // each refresh rewires the taps.
        val items = userItemsAdapter.convert(friend)
        // The safe calls make this a no-op when userAdapter is null, whereas the convert call
        // above still requires userItemsAdapter to be initialised.
        with(userAdapter) {
            this?.clear()
            this?.addAll(items)
            this?.notifyDataSetChanged()
        }
    }

    override fun updateDevicesInfoSection(friend: Friend) {
        // Throws NullPointerException if setLocationDevicesData has not been called since the
        // fragment was created.
        val items = deviceItemsAdapter!!.convert(friend)
        with(deviceAdapter) {
            this?.clear()
            this?.addAll(items)
            this?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that dialog requests are skipped by the safe calls and binding
        // access fails fast until the next onCreateView.
        alertDialogCreator = null
        _binding = null
    }

}
