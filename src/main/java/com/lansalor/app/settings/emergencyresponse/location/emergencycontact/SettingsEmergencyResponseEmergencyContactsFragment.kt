package com.lansalor.app.settings.emergencyresponse.location.emergencycontact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsEmergencyResponseEmergencyContactsBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.emergencyaccess.domain.location.model.Contact
import com.lansalor.settings.emergency.ui.contact.fillcontact.SettingsEmergencyResponseEmergencyContactsFillingDialogFragment
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.commonresources.R.string as RString

/**
 * Lists the emergency contacts a location is shared with. A row opens the contact for editing and
 * the toolbar action adds a new one; both open the filling dialog through the router.
 */
class SettingsEmergencyResponseEmergencyContactsFragment : SettingsEmergencyResponseEmergencyContactsContract.View() {

    /**
     * Holds the per-row listeners, so it is reset whenever the rows are rebuilt.
     */
    private val clickHandler = EntryAdapterItemClickHandler()
    /**
     * The list handed to EntryAdapter, refilled in place.
     */
    private val items = ArrayList<Item>()
    private var binding: SettingsEmergencyResponseEmergencyContactsBinding? = null
    private var entryAdapter: EntryAdapter? = null
    private var actionListener: SettingsEmergencyResponseEmergencyContactsContract.ActionListener? = null

    override val router: SettingsEmergencyResponseEmergencyContactsContract.Router
        get() = SettingsEmergencyResponseEmergencyContactsRouter(navigator)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = SettingsEmergencyResponseEmergencyContactsBinding.inflate(inflater).apply {
            toolbar.apply {
                setTitle(getString(RString.a122ed824c93cb43b1faf71062803090e))
                setBackClickListener { activity?.onBackPressed() }
                // Clicks before the presenter sets its listener are dropped.
                showActionButton(getString(R.string.activity_add)) { actionListener?.onAddNewContact() }
            }
        }

        val settingsAdapter = EntryAdapter(requireContext(), items).apply entryAdapter@{
            binding.settingsListview.apply {
                setDivider(null)
                adapter = this@entryAdapter
                onItemClickListener = clickHandler
            }
        }

        this.binding = binding
        this.entryAdapter = settingsAdapter

        return binding.root
    }

    override fun onDestroyView() {
        clickHandler.reset()
        binding = null
        entryAdapter = null
        super.onDestroyView()
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        // A missing location ID fails presenter creation with IllegalArgumentException.
        val locationId: String = bundle?.getString(BUNDLE_ID, null)
            ?: throw IllegalArgumentException("Couldn't find location ID")

        return SettingsEmergencyResponseEmergencyContactsPresenter(
            locationId,
            EmergencyResponseApiComponentHolder.get().emergencyLocationsRepository()
        )
    }

    override fun setActionListener(actionListener: SettingsEmergencyResponseEmergencyContactsContract.ActionListener) {
        this.actionListener = actionListener
    }

    /**
     * One row per contact: the full name with the phone number, opening that contact for editing.
     */
    override fun updateContacts(emergencyContacts: List<Contact>) {
        // The reset must come before the rows are built, because they register fresh listeners.
        clickHandler.reset()
        items.replaceContent(emergencyContacts.map { contact ->
            EntryItem("${contact.firstName} ${contact.lastName}").apply {
                setText(contact.phone)
                setArrowVisible(true)
                clickHandler.setOnClickListener(this) {
                    contact.userId?.let { actionListener?.onEditContact(it.id) }
                }
            }
        })
        entryAdapter?.notifyDataSetChanged()
    }

    /**
     * The filling dialog answers with SUCCESS_RESULTS_KEY set when it saved; only then is the list
     * reloaded and the success shown.
     */
    override fun resultAddContactCallback(bundle: Bundle): Void? {
        if (bundle.getBoolean(SettingsEmergencyResponseEmergencyContactsFillingDialogFragment.SUCCESS_RESULTS_KEY, false)) {
            actionListener?.refresh()
            showAddSuccess()
        }
        return null
    }

    override fun resultEditContactCallback(bundle: Bundle): Void? {
        if (bundle.getBoolean(SettingsEmergencyResponseEmergencyContactsFillingDialogFragment.SUCCESS_RESULTS_KEY, false)) {
            actionListener?.refresh()
            showEditSuccess()
        }
        return null
    }

    override fun showAddSuccess() {
        showSuccess(getString(R.string.emergency_contact_added))
    }

    override fun showEditSuccess() {
        showSuccess(getString(R.string.emergency_contact_updated))
    }

    private fun showSuccess(message: String) {
        // No snackbar is shown when the view is already gone.
        view?.showSnackbar(
            message,
            AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarBackground),
            AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarTextColor)
        )
    }

    companion object {
        private const val BUNDLE_ID = "BUNDLE_ID"

        fun createArguments(locationId: String) = bundleOf(BUNDLE_ID to locationId)
    }
}
