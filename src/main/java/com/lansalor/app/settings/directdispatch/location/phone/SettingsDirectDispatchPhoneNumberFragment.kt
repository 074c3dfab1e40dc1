/*
 * Shows a location's phone number as a settings list and forwards edit taps to the action
 * listener. The presenter is built in createPresenter from the location ID in the fragment
 * arguments. It pushes the number through setPhoneNumber, which converts the number into list
 * items and refreshes the list adapter. Emergency data update events appear as a snackbar.
 */
package com.lansalor.app.settings.directdispatch.location.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsDefaultListviewWithLoadingBinding
import com.lansalor.app.settings.EntryAdapter
import com.lansalor.app.settings.Item
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.directdispatch.EmergencyDataEventToStringConverter
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.app.utils.AppSingleton
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.app.utils.extension.collection.replaceContent
import com.lansalor.app.utils.extension.snackbar.showSnackbar

class SettingsDirectDispatchPhoneNumberFragment : BaseSettingsViewFragment(), SettingsDirectDispatchPhoneNumberView {

    /**
     * This list outlives the view and is shared by reference with the EntryAdapter, so it is
     * refilled in place rather than replaced.
     */
    private val items = ArrayList<Item>()
    private var binding: SettingsDefaultListviewWithLoadingBinding? = null
    private var itemAdapter: SettingsDirectDispatchPhoneNumberEntryItemAdapter? = null
    private var entryAdapter: EntryAdapter? = null
    private var actionListener: SettingsDirectDispatchPhoneNumberView.OnActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SettingsDefaultListviewWithLoadingBinding.inflate(inflater).apply {
            arloToolbar.run {
                title = getString(R.string.account_setup_label_phone_number)
                setBackClickListener { onSettingsBack() }
            }

            // actionListener is read at click time, so a tap made before setActionListener has
            // been called does nothing.
            val entryAdapter = EntryAdapter(requireContext(), items).apply { setOnEditClickListener { actionListener?.onPhoneNumberEditClick() } }
            settingsListview.run {
                divider = null
                adapter = entryAdapter
            }

            // The adapter is also kept in a field so that setPhoneNumber can notify it later.
            this@SettingsDirectDispatchPhoneNumberFragment.entryAdapter = entryAdapter
        }

        itemAdapter = SettingsDirectDispatchPhoneNumberEntryItemAdapter(requireContext())

        return binding?.root
    }

    /**
     * Drops the view-bound references so the fragment holds no views after the view is destroyed.
     * Any later setPhoneNumber call does nothing because itemAdapter is null.
     */
    override fun onDestroyView() {
        itemAdapter = null
        binding = null
        entryAdapter = null
        super.onDestroyView()
    }

    override fun createPresenter(arguments: Bundle?): SettingsPresenter<SettingsDirectDispatchPhoneNumberView> {
        val locationsRepository = AppSingleton.getInstance().moduleProvider.emergencyAccessModule.emergencyLocationsRepository
        // A missing or null location ID throws IllegalArgumentException, so the arguments must be
        // built with createArguments.
        val locationId = arguments?.getString(LOCATION_ID_BUNDLE_KEY, null)
                ?: throw IllegalArgumentException("Couldn't find location ID")
        return SettingsDirectDispatchPhoneNumberPresenter(locationsRepository, locationId)
    }

    override fun createRouter() = SettingsDirectDispatchPhoneNumberRouter(navigator)

    override fun setActionListener(actionListener: SettingsDirectDispatchPhoneNumberView.OnActionListener) {
        this.actionListener = actionListener
    }

    override fun setPhoneNumber(number: String) {
        // For example, a number string becomes [number entry, description], which replaces the
        // list contents before notifyDataSetChanged redraws the list.
        itemAdapter?.convert(number)?.also {
            items.replaceContent(it)
            entryAdapter?.run { notifyDataSetChanged() }
        }
    }

    override fun handleEvent(event: EmergencyDataUpdatedEvent) {
        // view is null once the view is gone, so an event received then shows no snackbar.
        view?.run {
            val text = EmergencyDataEventToStringConverter(resources).convert(event)
            val snackBarBackground = AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarBackground)
            val snackBarTextColor = AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarTextColor)
            showSnackbar(text, snackBarBackground, snackBarTextColor)
        }
    }

    companion object {

        private const val LOCATION_ID_BUNDLE_KEY = "BUNDLE_ID"

        fun createArguments(locationId: String): Bundle {
            return bundleOf(LOCATION_ID_BUNDLE_KEY to locationId)
        }
    }

}
