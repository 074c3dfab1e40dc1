/*
 * newInstance stores the location id. onViewCreated wires the buttons, icon list, text fields and
 * state spinner, then creates and binds the presenter. The presenter drives the screen through the
 * view methods: address metadata, location data, address autofill, predictions, progress, errors
 * and whether Confirm is enabled. Presenter-driven fills run inside updateViews and the spinner
 * position is tracked, so only user input reaches the action listener. States appear either as a
 * spinner or as free text, chosen by UserSelectableStatesMode, and onDestroyView unbinds the
 * presenter and drops the view references.
 */
package com.lansalor.app.settings.locations.edit

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.lansalor.app.R
import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.databinding.SettingsUserLocationEditDialogFragmentBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.locations.editor.icon.IconsAdapter
import com.lansalor.app.main.locations.editor.icon.getUserLocationIcons
import com.lansalor.app.settings.locations.edit.domain.data.repository.AddressMetadataJsonConverter
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.localization.address.GetLocalizedAddressMetadataInteractor
import com.lansalor.commonresources.R as CommonR
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor
import com.lansalor.location.countrycode.domain.model.AddressMetadata
import com.lansalor.location.countrycode.domain.model.State
import com.lansalor.location.countrycode.domain.model.UserSelectableStatesMode
import com.lansalor.locations.domain.model.Address
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.servicesfactories.geo.places.GetPlaceDetailsInteractor
import com.lansalor.servicesfactories.geo.places.GetPlacePredictionsInteractor
import com.lansalor.servicesfactories.geo.places.PlacesFetcherFactory

/**
 * Edits a location's name, icon and address. Every field change goes to the presenter, which
 * decides when saving is possible.
 */
class SettingsUserLocationEditDialogFragment : DialogFragment(), SettingsUserLocationEditVew {

    /**
     * Null outside the view's lifetime; each view method reaches views through it null-safely, so
     * calls that arrive after onDestroyView do nothing.
     */
    private var binding: SettingsUserLocationEditDialogFragmentBinding? = null
    /**
     * A new presenter is built and bound for each view and unbound in onDestroyView.
     */
    private var presenter: SettingsUserLocationEditPresenter? = null
    /**
     * Set through setActionListener; until then every field, icon and spinner event is dropped.
     */
    private var actionListener: SettingsUserLocationEditVew.ActionListener? = null
    private var iconsAdapter: IconsAdapter? = null
    private var statesAdapter: StatesAdapter? = null

    /**
     * Set while the views are filled from the presenter, so those setText calls are not reported
     * back as user edits.
     */
    private var isUpdatingViews = false

    /**
     * Spinner position last set from the presenter or last reported, so a later layout callback
     * for that same position is not reported back as a user edit.
     */
    private var stateSpinnerPosition = AdapterView.INVALID_POSITION

    /**
     * Built on first use and kept for the fragment's whole lifetime, since onDestroyView does not
     * reset it; a recreated view reuses the same adapter.
     */
    private val addressPredictionsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PlacePredictionsAdapter(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SettingsUserLocationEditDialogFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            close.setOnClickListener { dismiss() }
            // Confirm stays disabled until the presenter calls setReadyToUpdate(true).
            confirm.isEnabled = false
            confirm.setOnClickListener { actionListener?.onProcessUpdateSelected() }

            // The click callback reads the adapter's selected icon id after the click; a null id
            // reports nothing.
            iconsAdapter = IconsAdapter(getUserLocationIcons()) {
                iconsAdapter?.selectedIconId?.let { actionListener?.onIconSelected(it) }
            }
            recyclerView.adapter = iconsAdapter

            // Predictions pushed by showAddressPredictions appear as a dropdown under the first
            // street field.
            streetAddress1.setAdapter(addressPredictionsAdapter)
            locationName.onTextChanged { actionListener?.onLocationNameChanged(it) }
            streetAddress1.onTextChanged { actionListener?.onStreetAddress1Changed(it) }
            streetAddress2.onTextChanged { actionListener?.onStreetAddress2Changed(it) }
            city.onTextChanged { actionListener?.onCityChanged(it) }
            zipCode.onTextChanged { actionListener?.onZipCodeChanged(it) }
            // The free-text state field reports its raw text as the state; the spinner reports a
            // state code instead.
            stateEditText.onTextChanged { actionListener?.onStateChanged(it) }

            statesAdapter = StatesAdapter(requireContext())
            stateSpinner.adapter = statesAdapter
            stateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // A callback counts as programmatic while updateViews runs, or when it repeats
                    // the last known position; the position is stored either way. Example: the
                    // presenter selects index 3 and the layout callback for 3 is skipped; the user
                    // then picks 5, and its code is reported.
                    val isProgrammatic = isUpdatingViews || position == stateSpinnerPosition
                    stateSpinnerPosition = position
                    if (isProgrammatic) return
                    // Only a State with a non-null code is reported, and it is sent as the code
                    // string, not the display name.
                    statesAdapter?.getItem(position)?.code?.code?.let { actionListener?.onStateChanged(it) }
                }
            }
        }
        // The presenter is bound last, so anything it pushes during bind reaches views whose
        // adapters and listeners already exist.
        presenter = createPresenter().also { it.bind(this) }
    }

    override fun onDestroyView() {
        // Unbinding first stops presenter callbacks before the views and adapters below are
        // released.
        presenter?.unbind()
        presenter = null
        super.onDestroyView()
        // The spinner's adapter and listener are detached, so the old view keeps neither the
        // adapter nor this fragment's listener.
        binding?.stateSpinner?.apply {
            adapter = null
            onItemSelectedListener = null
        }
        statesAdapter = null
        iconsAdapter = null
        binding = null
    }

    private fun createPresenter(): SettingsUserLocationEditPresenter {
        // One places fetcher, chosen by the current configuration, serves both the details
        // interactor and the predictions interactor.
        val placesFetcher = PlacesFetcherFactory().getByCurrentConfiguration()
        return SettingsUserLocationEditPresenter(
            repository = provideUserLocationsRepository(),
            locationId = requireNotNull(arguments?.getString(LOCATION_ID_BUNDLE_KEY)) { "No location id provided" },
            getLocalizedAddressMetadataInteractor = GetLocalizedAddressMetadataInteractor(
                countryCode = VuezoneModel.getUserCountry(),
                addressMetadataJsonConverter = AddressMetadataJsonConverter()
            ),
            smartModel = VuezoneModel.getArloSmart(),
            getStatesModeInteractor = AppSingleton.getInstance().moduleProvider.countryCodeModule
                .provideGetStatesModeByCountryCodeInteractor(),
            getPlaceDetailsInteractor = GetPlaceDetailsInteractor(placesFetcher),
            getPlacePredictionsInteractor = GetPlacePredictionsInteractor(placesFetcher),
            refreshEmergencyLocationsInteractor = RefreshEmergencyLocationsInteractor(provideEmergencyLocationsRepository()),
        )
    }

    override fun setActionListener(listener: SettingsUserLocationEditVew.ActionListener) {
        actionListener = listener
    }

    override fun setLocalizedAddressMetadata(addressMetadata: AddressMetadata) {
        binding?.apply {
            stateHint.text = addressMetadata.state
            stateEditTextContainer.hint = addressMetadata.state
            // A null zip label hides the zip field; with AddressMetadataJsonConverter this happens
            // when an entry has no lzip key.
            zipCodeLayout.isVisible = addressMetadata.zip != null
            zipCodeLayout.hint = addressMetadata.zip
            country.text = addressMetadata.countryName
            countryCode.text = addressMetadata.countryCode
        }
    }

    override fun setLocationData(location: UserLocation, userSelectableStatesMode: UserSelectableStatesMode) {
        // Name and icon are filled without being reported. A present address goes to
        // updateAddressViews, which also sets the states mode. With no address only the mode is
        // set, so the right state widget still shows.
        updateViews {
            binding?.locationName?.setText(location.locationName)
            iconsAdapter?.selectedIconId = location.locationIcon
        }
        location.address?.let { updateAddressViews(it, userSelectableStatesMode) } ?: setStatesMode(userSelectableStatesMode)
    }

    override fun updateAddressViews(address: Address, userSelectableStatesMode: UserSelectableStatesMode) {
        // The mode is set first, so the visibility check below knows which state widget is on
        // screen.
        setStatesMode(userSelectableStatesMode)
        updateViews {
            binding?.apply {
                streetAddress1.setText(address.addressLine1)
                streetAddress1.setSelection(streetAddress1.text.length)
                streetAddress2.setText(address.addressLine2)
                city.setText(address.city)
                zipCode.setText(address.zip)
                // The state goes to the text box in manual mode and otherwise to the spinner,
                // matched by code; an unknown code leaves the spinner as it was.
                if (stateEditTextContainer.isVisible) {
                    stateEditText.setText(address.state)
                } else {
                    val index = statesAdapter?.indexOfCode(address.state) ?: -1
                    if (index >= 0) {
                        stateSpinner.setSelection(index)
                        // Recording the index makes the spinner's later callback for it count as
                        // programmatic.
                        stateSpinnerPosition = index
                    }
                }
            }
        }
    }

    private fun setStatesMode(userSelectableStatesMode: UserSelectableStatesMode) {
        binding?.apply {
            when (userSelectableStatesMode) {
                is UserSelectableStatesMode.SelectionList -> {
                    stateEditTextContainer.isVisible = false
                    stateSpinnerContainer.isVisible = true
                    updateViews {
                        // After the items are replaced, the current selection index is kept and a
                        // -1 index becomes 0. Nothing is selected when that index is past the new
                        // list's end, e.g. for an empty list. With 50 states and no selection,
                        // position 0 is selected without animation and recorded.
                        statesAdapter?.updateItems(userSelectableStatesMode.states.toList())
                        val position = stateSpinner.selectedItemPosition.coerceAtLeast(0)
                        if (position < stateSpinner.count) stateSpinner.setSelection(position, false)
                        stateSpinnerPosition = stateSpinner.selectedItemPosition
                    }
                }
                is UserSelectableStatesMode.ManualEntry -> {
                    stateSpinnerContainer.isVisible = false
                    stateEditTextContainer.isVisible = true
                }
            }
        }
    }

    override fun showAddressPredictions(predictions: List<String>) {
        binding?.streetAddress1?.run {
            // An empty prediction list closes the dropdown; any other list opens it.
            if (predictions.isNotEmpty()) showDropDown() else dismissDropDown()
        }
        addressPredictionsAdapter.data = predictions
    }

    override fun showProgress() {
        binding?.progressBar?.isVisible = true
    }

    override fun hideProgress() {
        binding?.progressBar?.isVisible = false
    }

    override fun displayOperationFailedError() {
        Toast.makeText(requireContext(), getString(CommonR.string.webui_push_noteinternal_msg), Toast.LENGTH_LONG).show()
    }

    override fun setLocationNameWarningVisibility(isVisible: Boolean) {
        // A null error clears the name field's error text.
        binding?.nameContainer?.error =
            if (isVisible) getString(CommonR.string.a426befba67b86506fb7f495d483b238e, "30") else null
    }

    override fun setReadyToUpdate(isUpdateAvailable: Boolean) {
        binding?.confirm?.isEnabled = isUpdateAvailable
    }

    override fun showConfirmChangesMessage(onConfirmed: () -> Unit) {
        // onConfirmed is handed to the alert creator rather than run here.
        ConfirmationUserLocationAddressChangedAlertCreator(requireContext(), onConfirmed).createAndShowAlert(this)
    }

    override fun startLoading() {
        showProgress()
    }

    override fun stopLoading() {
        hideProgress()
    }

    override fun post(runnable: () -> Unit): Boolean {
        // Returns false when there is no view and otherwise the result of View.post; the runnable
        // is skipped if the binding was cleared before it ran.
        val view = view ?: return false
        return view.post { if (binding != null) runnable() }
    }

    override fun finish() {
        // Allowing state loss avoids an exception when the presenter finishes after the fragment's
        // state was saved.
        dismissAllowingStateLoss()
    }

    /**
     * Not re-entrant: a nested call would clear the flag when its inner block ends, so the rest of
     * the outer block would reach the listeners.
     */
    private inline fun updateViews(block: () -> Unit) {
        isUpdatingViews = true
        try {
            block()
        } finally {
            isUpdatingViews = false
        }
    }

    private fun EditText.onTextChanged(onChanged: (String) -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is reported as an empty string; unlike the E911 form, the text
                // is passed untrimmed.
                if (!isUpdatingViews) onChanged(s?.toString().orEmpty())
            }
        })
    }

    /**
     * Starts from an empty mutable list so that clear and addAll in updateItems can change it.
     */
    private class StatesAdapter(context: Context) :
        ArrayAdapter<State>(context, R.layout.spinner_item_dropdown_item, mutableListOf()) {

        /**
         * Recycles convertView and shows the State's name; the cast requires the item layout's
         * root to be a TextView.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            (convertView ?: LayoutInflater.from(context).inflate(R.layout.spinner_item_dropdown_item, parent, false)).apply {
                (this as TextView).text = getItem(position)?.name
            }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
            getView(position, convertView, parent)

        fun updateItems(states: List<State>) {
            clear()
            addAll(states)
            notifyDataSetChanged()
        }

        /**
         * Linear search for the first State whose code string equals code, e.g. codes [CA, NY] and
         * "NY" give 1; no match gives -1.
         */
        fun indexOfCode(code: String): Int = (0 until count).firstOrNull { getItem(it)?.code?.code == code } ?: -1
    }

    companion object {
        private const val LOCATION_ID_BUNDLE_KEY = "LOCATION_ID_BUNDLE_KEY"

        /**
         * Puts the location id under the key that createPresenter reads.
         */
        fun newInstance(locationId: String) = SettingsUserLocationEditDialogFragment().apply {
            arguments = bundleOf(LOCATION_ID_BUNDLE_KEY to locationId)
        }
    }
}
