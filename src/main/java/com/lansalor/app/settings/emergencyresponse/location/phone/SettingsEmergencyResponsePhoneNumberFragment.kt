/*
 * Hosts the phone number screen for one emergency location as a toolbar over a list view, with an
 * EntryAdapter backed by the shared items list. The location ID goes into the arguments Bundle
 * built by createArguments and is read back in createPresenter. The presenter sends numbers
 * through setPhoneNumber, which converts them with the item adapter and refreshes the list. The
 * presenter also installs the action listener that edit clicks are forwarded to. handleEvent shows
 * a snackbar for an emergency data update that comes back from the edit flow.
 */
package com.lansalor.app.settings.emergencyresponse.location.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.databinding.SettingsDefaultListviewWithLoadingBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.emergencyresponse.EmergencyDataEventToStringConverter
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.commonresources.R
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil

class SettingsEmergencyResponsePhoneNumberFragment :
    BaseSettingsViewFragment(),
    SettingsEmergencyResponsePhoneNumberView {

    companion object {
        /**
         * Both createArguments and createPresenter use this key, so changing it on only one side
         * breaks the lookup.
         */
        private const val LOCATION_ID_BUNDLE_KEY = "BUNDLE_ID"

        fun createArguments(locationId: String): Bundle {
            return bundleOf(LOCATION_ID_BUNDLE_KEY to locationId)
        }
    }

    /**
     * Binding, entryAdapter and itemAdapter are set in onCreateView and cleared in onDestroyView,
     * so none of them holds a destroyed view.
     */
    private var binding: SettingsDefaultListviewWithLoadingBinding? = null
    private var entryAdapter: EntryAdapter? = null
    /**
     * A val that outlives view recreation, so a new EntryAdapter starts out with the rows already
     * loaded.
     */
    private val items = arrayListOf<Item>()
    private var itemAdapter: SettingsEmergencyResponsePhoneNumberEntryItemAdapter? = null
    /**
     * Set by the presenter's bind and not cleared with the view.
     */
    private var actionListener: SettingsEmergencyResponsePhoneNumberView.OnActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SettingsDefaultListviewWithLoadingBinding.inflate(inflater)

        binding.arloToolbar.setTitle(getString(R.string.account_setup_label_phone_number))
        binding.arloToolbar.setBackClickListener { onSettingsBack() }

        // The adapter is given the items list itself, so setPhoneNumber only has to replace that
        // list's contents and call notifyDataSetChanged.
        val adapter = EntryAdapter(requireContext(), items).apply {
            setOnEditClickListener {
                actionListener?.onPhoneNumberEditClick()
            }
        }

        binding.settingsListview.apply {
            // A null divider draws no separators between the rows.
            this.divider = null
            this.adapter = adapter
        }

        this.itemAdapter = SettingsEmergencyResponsePhoneNumberEntryItemAdapter(requireContext())
        this.binding = binding
        this.entryAdapter = adapter

        return binding.root
    }

    override fun onDestroyView() {
        this.itemAdapter = null
        this.binding = null
        this.entryAdapter = null
        super.onDestroyView()
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        val repository = EmergencyResponseApiComponentHolder
            .get()
            .emergencyLocationsRepository()

        // This throws when the bundle is null or has no string under the key, so the screen can't
        // start without a location.
        val locationId = bundle?.getString(LOCATION_ID_BUNDLE_KEY, null) ?: throw IllegalArgumentException(
            "Couldn't find location ID"
        )

        return SettingsEmergencyResponsePhoneNumberPresenter(repository, locationId)
    }

    override fun createRouter(): SettingsEmergencyResponsePhoneNumberRouter {
        return SettingsEmergencyResponsePhoneNumberRouter(navigator)
    }

    override fun setActionListener(actionListener: SettingsEmergencyResponsePhoneNumberView.OnActionListener) {
        this.actionListener = actionListener
    }

    override fun setPhoneNumber(number: String) {
        // Before onCreateView or after onDestroyView, itemAdapter is null and the number is
        // dropped silently.
        this.itemAdapter?.let { adapter ->
            items.replaceContent(adapter.convert(number))
            this.entryAdapter?.notifyDataSetChanged()
        }
    }

    override fun handleEvent(event: EmergencyDataUpdatedEvent) {
        // Without a view there is nothing to anchor the snackbar, so the event is ignored.
        val anchor = view ?: return
        val message = EmergencyDataEventToStringConverter(resources).convert(event)
        // Both snackbar colors are passed as resource ids resolved from theme attributes.
        val backgroundColor = AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarBackground)
        val textColor = AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarTextColor)
        anchor.showSnackbar(message, backgroundColor, textColor)
    }
}
