/*
 * The fragment arguments carry the location id and a call-setup flag from createArguments to
 * createPresenter, which builds the presenter from singletons and providers. The presenter pushes
 * data in through setData. setData fills the fields and the spinner, attaches the change listeners
 * only after that, and turns Save off. Each later edit goes out through the action listener, and
 * the toolbar Save button calls onConfirmChangesAction. The view binding is valid only between
 * onCreateView and onDestroyView.
 */
package com.lansalor.app.settings.locations.e911.edit

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.core.os.bundleOf

import com.lansalor.app.R
import com.lansalor.app.alarm.provideGetE911StateInteractor
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.databinding.SettingsEmergencyLocationEditBinding
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.locations.e911.edit.model.E911LocationInfo
import com.lansalor.app.utils.SimpleTextWatcher
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.utils.PreferencesManagerProvider

/**
 * Edit form for the E911 address of one user location. The presenter loads the data and decides
 * when Save is enabled; this screen only forwards field changes.
 */
internal class SettingsUserLocationE911EditFragment :
    BaseSettingsViewFragment(R.layout.settings_emergency_location_edit),
    SettingsUserLocationE911EditView {

    companion object {
        private const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"
        private const val IS_CALL_E911_SETUP_BUNDLE_KEY = "IS_CALL_E911_SETUP_BUNDLE_KEY"

        @JvmStatic
        @JvmOverloads
        fun createArguments(locationId: String, isCallE911Setup: Boolean = false): Bundle {
            return bundleOf(
                USER_LOCATION_ID_BUNDLE_KEY to locationId,
                IS_CALL_E911_SETUP_BUNDLE_KEY to isCallE911Setup
            )
        }
    }

    private var _binding: SettingsEmergencyLocationEditBinding? = null
    /**
     * Non-null view of _binding; reading it before onCreateView or after onDestroyView throws a
     * NullPointerException.
     */
    private val binding
        get() = _binding!!

    /**
     * Set through setActionListener; while it is null, toolbar and field events are dropped.
     */
    private var actionListener: SettingsUserLocationE911EditView.OnActionListener? = null
    private var statesAdapter: EmergencyLocationStatesAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return SettingsEmergencyLocationEditBinding.inflate(inflater).apply {
            _binding = this
            arloToolbar.setBackClickListener { onBack() }
            arloToolbar.showActionButton(getSaveString()) {
                actionListener?.onConfirmChangesAction()
            }
            arloToolbar.setTitle(getString(com.lansalor.commonresources.R.string.account_settings_title_e911))
            // An asterisk is appended to the state label and prefixed to the note text, so the two
            // match.
            settingsTextEmergencyLocationStateHint.text =
                getString(com.lansalor.commonresources.R.string.cwc_state) + "*"
            settingsEditEmergencyLocationNote.text = "*" + settingsEditEmergencyLocationNote.text
        }.root
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        // error() throws IllegalStateException when the arguments or the id are missing, so the
        // fragment must be created with createArguments.
        val locationId =
            arguments?.getString(USER_LOCATION_ID_BUNDLE_KEY) ?: error("No location id provided")
        // A missing call-setup flag, or missing arguments, gives false.
        return SettingsUserLocationE911EditPresenter(
            locationId = locationId,
            emergencyLocationStorage = E911LocationStorage.getInstance(),
            repository = provideUserLocationsRepository(),
            httpApi = HttpApi.getInstance(),
            preferencesManager = PreferencesManagerProvider.getPreferencesManager(),
            isCallE911Setup = arguments?.getBoolean(IS_CALL_E911_SETUP_BUNDLE_KEY) ?: false,
            getE911StateInteractor = provideGetE911StateInteractor()
        )
    }

    override fun setData(e911Location: E911LocationInfo?) {
        // A null info returns before anything is filled, so no listeners are attached and Save
        // keeps its earlier state.
        e911Location ?: return
        with(binding) {
            settingsEditEmergencyLocationName.text = e911Location.locationName
            settingsEditEmergencyLocationAddress1.text = e911Location.address1
            settingsEditEmergencyLocationAddress2.text = e911Location.address2
            settingsEditEmergencyLocationCity.text = e911Location.city
            settingsEditEmergencyLocationZipCode.text = e911Location.postalCode
            settingsEditEmergencyLocationPhoneNumber.text = e911Location.phoneNumber
            // The states are copied into a new list; null states give an empty spinner.
            val adapter = EmergencyLocationStatesAdapter(
                requireContext(),
                R.layout.custom_spinner_item_large,
                ArrayList(e911Location.states.orEmpty())
            )
            statesAdapter = adapter
            settingsSpinnerEmergencyLocationState.adapter = adapter
            // getPosition gives -1 when the saved state is not in the list, and the spinner then
            // keeps its default selection.
            val index = adapter.getPosition(e911Location.state)
            if (index >= 0) {
                settingsSpinnerEmergencyLocationState.setSelection(index)
            }
            // Listeners are attached after the form is filled, so filling it is not an edit.
            settingsEditEmergencyLocationName.addTextChangedListener(watcher { actionListener?.onNameChangedAction(it) })
            settingsEditEmergencyLocationAddress1.addTextChangedListener(watcher { actionListener?.onAddress1ChangedAction(it) })
            settingsEditEmergencyLocationAddress2.addTextChangedListener(watcher { actionListener?.onAddress2ChangedAction(it) })
            settingsEditEmergencyLocationCity.addTextChangedListener(watcher { actionListener?.onCityChangedAction(it) })
            settingsEditEmergencyLocationZipCode.addTextChangedListener(watcher { actionListener?.onZipCodeChangedAction(it) })
            settingsEditEmergencyLocationPhoneNumber.addTextChangedListener(watcher { actionListener?.onPhoneNumberChangedAction(it) })
            // Starts at the position just selected, so the callback the spinner fires for that
            // same position on layout is ignored. Example: the state at index 4 is selected and
            // the callback for 4 returns early; the user then picks 7, and 7 is reported and
            // recorded.
            var reportedPosition = settingsSpinnerEmergencyLocationState.selectedItemPosition
            settingsSpinnerEmergencyLocationState.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        if (position == reportedPosition) return
                        reportedPosition = position
                        actionListener?.onStateChangedAction(adapter.getItem(position))
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                        // Resetting to INVALID_POSITION makes any later selection count as a
                        // change; the presenter gets a null state.
                        reportedPosition = AdapterView.INVALID_POSITION
                        actionListener?.onStateChangedAction(null)
                    }
                }
        }
        // Save is off right after filling; the presenter turns it back on through
        // setSaveActionEnabled.
        setSaveActionEnabled(false)
    }

    /**
     * Each watcher forwards the text trimmed of leading and trailing whitespace, e.g. "  Main St "
     * becomes "Main St", while the field keeps what was typed.
     */
    private fun watcher(onChanged: (String) -> Unit) = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            onChanged(editable.toString().trim())
        }
    }

    /**
     * The success notice goes through the base class's displayError.
     */
    override fun showEmergencyLocationChangedMessage() {
        displayError(getString(com.lansalor.commonresources.R.string.e911_label_info_updated))
    }

    /**
     * Drives the toolbar action button added in onCreateView.
     */
    override fun setSaveActionEnabled(isEnabled: Boolean) {
        setBarActionEnabled(isEnabled)
    }

    override fun displayOperationFailedError() {
        displayError(getString(com.lansalor.commonresources.R.string.error_operation_failed))
    }

    override fun setActionListener(listener: SettingsUserLocationE911EditView.OnActionListener?) {
        actionListener = listener
    }

    /**
     * The binding is dropped after super, so later reads of binding throw until the view is
     * recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
