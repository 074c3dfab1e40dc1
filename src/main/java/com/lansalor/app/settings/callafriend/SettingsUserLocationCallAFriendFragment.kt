/*
 * Shows the call-a-friend contact slots for one user location and passes user actions to a
 * presenter built from the location id in the arguments. The presenter drives the view: setData
 * builds one FriendContactViewController per slot, setContacts fills them, and setActionMode
 * switches between overview and edit states and sets the toolbar button. Edits, deletions, contact
 * picking and back presses go back through actionListener, with each slot named by its index in
 * contactViewsControllers. setData must run before setContacts, because setContacts indexes into
 * the controller list that setData fills.
 */
package com.lansalor.app.settings.callafriend

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.lansalor.app.R
import com.lansalor.app.alarm.provideGetCallAFriendContactsInteractor
import com.lansalor.app.alarm.provideSetCallAFriendContactsInteractor
import com.lansalor.app.databinding.SettingsCallAFriendBinding
import com.lansalor.app.e911.FriendContact
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.callafriend.di.component.CallAFriendComponentHolder
import com.lansalor.app.utils.FriendContactViewController
import com.lansalor.commonresources.R.string as RString
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil
import javax.inject.Inject

class SettingsUserLocationCallAFriendFragment : BaseSettingsViewFragment(R.layout.settings_call_a_friend), SettingsUserLocationCallAFriendView,
    FriendContactViewController.OnContactChangedListener {

    companion object {
        private const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"

        /**
         * Builds the arguments that createPresenter reads; without this key, createPresenter
         * throws.
         */
        fun createArguments(locationId: String) =
            bundleOf(USER_LOCATION_ID_BUNDLE_KEY to locationId)
    }

    private var _binding: SettingsCallAFriendBinding? = null
    /**
     * Throws a NullPointerException if used before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var settingsUserLocationCallAFriendPresenterFactory: SettingsUserLocationCallAFriendPresenter.SettingsUserLocationCallAFriendPresenterFactory

    private var actionListener: SettingsUserLocationCallAFriendView.ActionListener? = null
    /**
     * A controller's index in this list is the slot position the presenter uses for that contact.
     */
    private val contactViewsControllers = mutableListOf<FriendContactViewController>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injects the presenter factory, which createPresenter depends on.
        CallAFriendComponentHolder.getInternal().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Marks the screen as visited each time its view is created.
        PreferencesManagerProvider.getPreferencesManager().isCAFVisited = true
        _binding = SettingsCallAFriendBinding.inflate(inflater)

        with(binding.arloToolbar) {
            title = getString(RString.settings_nsp_caf_title)
            setBackClickListener { onBackPressed() }
        }

        binding.settingsCallAFriendChooseFromContacts.setOnClickListener {
            // The contact picker is requested only through checkPermissionsAndRun with
            // READ_CONTACTS; the two null arguments are left unset.
            checkPermissionsAndRun(
                null,
                {
                    actionListener?.onPickContactAction()
                },
                null,
                *arrayOf(Manifest.permission.READ_CONTACTS)
            )
        }

        return binding.root
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        // error() throws IllegalStateException when the arguments were not created with
        // createArguments.
        val locationId = arguments?.getString(USER_LOCATION_ID_BUNDLE_KEY) ?: error("No location id provided")

        return settingsUserLocationCallAFriendPresenterFactory.create(
            locationId,
            PhoneContactProvider(this, requireContext().contentResolver),
            provideGetCallAFriendContactsInteractor(locationId),
            provideSetCallAFriendContactsInteractor(locationId)
        )
    }

    override fun setActionListener(listener: SettingsUserLocationCallAFriendView.ActionListener?) {
        actionListener = listener
    }

    override fun setData(locationName: String, capacity: Int) = with(binding) {
        arloToolbar.subtitle = locationName
        settingsCallAFriendInformation.text =
            getString(RString.settings_nsp_caf_info_add_phone, capacity.toString())
        // The slot views are appended to the container, which is not cleared here, so each call
        // adds capacity more slots.
        createContactViewsControllers(capacity)
    }

    /**
     * Inflates one slot view per position; for capacity 3, positions 0, 1 and 2 are created, and
     * only slots 1 and 2 get a top margin to space them from the slot above.
     */
    private fun createContactViewsControllers(capacity: Int) {
        for (position in 0 until capacity) {
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.custom_view_call_a_friend_contact, null, false)

            binding.settingsCallAFriendContainer.addView(view)

            if (position > 0) {
                // addView gives the view its parent's default params, so this cast holds only
                // while the container is a LinearLayout; writing the params back applies the
                // margin.
                val params = view.layoutParams as LinearLayout.LayoutParams
                params.topMargin = resources.getDimensionPixelSize(R.dimen.list_item_margin_left)
                view.layoutParams = params
            }
            FriendContactViewController(view).also {
                it.setOnContactChangedListener(this)
                contactViewsControllers.add(it)
            }
        }
    }

    override fun setContacts(contacts: List<FriendContact>) {
        // Clears every slot first, so slots past the end of the list end up empty. For example,
        // with capacity 3 and 2 contacts, slot 2 is cleared. A list longer than capacity throws
        // IndexOutOfBoundsException.
        contactViewsControllers.forEach { it.clearFieldsView() }
        contacts.forEachIndexed { position, contact ->
            contactViewsControllers[position].setFriendContact(contact)
        }
    }

    override fun setActionMode(mode: FriendContactMode) {
        when (mode) {
            FriendContactMode.OVERVIEW -> {
                setIsEditMode(false)
                showEditAction()
            }
            FriendContactMode.EDIT -> {
                setIsEditMode(true)
                showDoneAction()
            }
            // Only swaps the toolbar button to Save; the fields keep their current edit state.
            FriendContactMode.MODIFIED -> {
                showSaveAction()
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun showSaveAction() {
        binding.arloToolbar.showActionButton(getString(RString.activity_save)) {
            actionListener?.onConfirmChangesAction()
        }
    }

    private fun showEditAction() {
        binding.arloToolbar.showActionButton(getString(RString.title_edit)) {
            actionListener?.onEditContactsAction()
        }
    }

    private fun showDoneAction() {
        binding.arloToolbar.showActionButton(getString(RString.activity_done)) {
            actionListener?.onConfirmChangesAction()
        }
    }

    private fun setIsEditMode(isEditMode: Boolean) {
        contactViewsControllers.forEach {
            it.setIsEditMode(isEditMode)
            // In overview mode every slot is shown; in edit mode only slots that hold a contact
            // stay visible.
            val visible = !isEditMode || !it.isEmptyContact()
            it.setVisible(visible)
        }
        // The top section, with its explanatory text and picker entry, is hidden while editing.
        binding.settingsCallAFriendTopSection.isVisible = !isEditMode
    }

    override fun setActionEnabled(enabled: Boolean) {
        binding.arloToolbar.setActionEnabled(enabled)
    }

    override fun setPickContactActionEnabled(enabled: Boolean) {
        // Controls visibility, not the enabled state, of the choose-from-contacts entry.
        binding.settingsCallAFriendTopSectionChooseFromContacts.isVisible = enabled
    }

    override fun showChangesSavedMessage() {
        val root = binding.root
        val actionTextColor = AttrUtil.getResourceFromAttr(requireContext(), android.R.attr.colorAccent)
        val textColor = AttrUtil.getResourceFromAttr(requireContext(), android.R.attr.textColorTertiary)
        root.showSnackbar(RString.settings_nsp_caf_status_change_saved, actionTextColor, textColor)
    }

    override fun displayOperationFailedError() {
        displayError(getString(RString.settings_nsp_caf_error_retriving_contact))
    }

    override fun onContactChanged(view: FriendContactViewController) {
        // indexOf maps the controller back to its slot position and returns -1 for a controller
        // not in the list.
        actionListener?.onContactChangedAction(contactViewsControllers.indexOf(view), view.getFriendContact())
    }

    override fun onContactDelete(view: FriendContactViewController) {
        // The deletion is reported to the listener only after the user confirms it in the alert.
        DeleteContactAlertCreator(resources) {
            actionListener?.onContactDeleteAction(contactViewsControllers.indexOf(view))
        }.createAndShowAlert(this)
    }

    override fun onBackPressed(): Boolean {
        // The listener's answer decides whether the press is consumed; the base handling applies
        // only when no listener is set.
        return actionListener?.onBackAction() ?: super.onBackPressed()
    }
}
