/*
 * Runs a screen where the user types a postal address. Each field edit goes to the presenter as an
 * InputChangedAction, and the presenter answers through the View methods: address metadata, state
 * choices, street predictions, prefilled data, save-button state, loading and errors. The
 * presenter is built by a factory injected in onAttach, so that injection has to happen before
 * createPresenter runs. The territory unit is entered either by picking from a spinner or by
 * typing in a text field, depending on setStatesData, and both report TerritoryUnitChanged. Each
 * view access goes through the nullable viewBinding and is skipped when it is null.
 */
package com.lansalor.settings.emergency.ui.setup.addresscreation

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.emergencyaccess.domain.location.model.Address
import com.lansalor.location.countrycode.domain.model.AddressMetadata
import com.lansalor.location.countrycode.domain.model.State
import com.lansalor.location.countrycode.domain.model.UserSelectableStatesMode
import com.lansalor.locations.domain.model.postal.PostalCodeType
import com.lansalor.settings.emergency.di.EmergencySettingsModule
import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentHolder
import com.lansalor.settings.emergency.ui.setup.addresscreation.model.InputChangedAction
import com.lansalor.settings.emergency.ui.setup.onHandleBackPress
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.FragmentAddressCreationBinding
import com.lansalor.ui.adapter.SpinnerAdapter
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import javax.inject.Inject
import com.lansalor.commonresources.R as commonR

class AddressCreationFragment :
    BaseNavigationViewFragment<AddressCreationContract.View, AddressCreationPresenter>(
        layoutId = R.layout.fragment_address_creation
    ), AddressCreationContract.View {

    private val viewBinding: FragmentAddressCreationBinding? by viewBinding(
        FragmentAddressCreationBinding::bind
    )

    private val args: AddressCreationFragmentArgs by navArgs()

    @Inject lateinit var addressCreationPresenterFactory: AddressCreationPresenter.AddressCreationPresenterFactory

    /**
     * Built on first use, which needs an attached context because of requireContext.
     * setAddressData re-attaches this same instance after detaching it.
     */
    private val addressPredictionsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PlacePredictionsAdapter(requireContext())
    }

    /**
     * Created in initViews and set back to null in onDestroyView, so it lives only as long as the
     * view. Every user handles null: findStateIndex treats it as zero items, and setStatesData
     * skips the update.
     */
    private var territoryUnitsAdapter: TerritoryUnitSpinnerAdapter? = null

    private val territoryUnitOnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // Reads the spinner's current selected item instead of using position. If that item is
            // not a State, an empty string is sent as the territory unit.
            presenter?.onInputChanged(
                InputChangedAction.TerritoryUnitChanged(
                    (viewBinding?.territoryUnit?.selectedItem as? State)?.code?.code ?: ""
                )
            )
        }

        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }

    /**
     * The country code is read from the module dependencies once, when the presenter is created,
     * and is not re-read later.
     */
    override fun createPresenter(): AddressCreationPresenter {
        return addressCreationPresenterFactory.create(
            userLocationId = args.userLocationId,
            countryCode = EmergencySettingsModule.dependencies.provideCountryCode()
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills addressCreationPresenterFactory, which createPresenter needs.
        SettingsEmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.let {
            setListeners(binding = it)
            initViews(binding = it)
        }
    }

    private fun setListeners(binding: FragmentAddressCreationBinding) {
        binding.toolbar.setBackClickListener { onHandleBackPress() }
        binding.saveButton.setOnClickListener { presenter?.onSaveAddressButtonClick() }
        binding.territoryUnit.onItemSelectedListener = territoryUnitOnItemSelectedListener

        // The territory spinner is not in this list, because it reports through
        // territoryUnitOnItemSelectedListener. territoryUnitEditText and the spinner both produce
        // TerritoryUnitChanged, one for each entry mode.
        val addressFieldsForInputChangedAction = listOf(
            binding.streetAddress1,
            binding.streetAddress2,
            binding.city,
            binding.zipCode,
            binding.territoryUnitEditText
        )

        addressFieldsForInputChangedAction.forEach { targetView ->
            targetView.doAfterTextChanged(actionAfterTextChanged(targetView))
        }
    }

    private fun initViews(binding: FragmentAddressCreationBinding) {
        binding.toolbar.title = getString(commonR.string.geo_location_address)
        binding.toolbar.setTitleBold()
        binding.streetAddress1.setAdapter(addressPredictionsAdapter)
        territoryUnitsAdapter = TerritoryUnitSpinnerAdapter(
            requireContext(),
            com.lansalor.ui.utils.R.layout.custom_spinner_item_medium,
            mutableListOf()
        )
        binding.territoryUnit.adapter = territoryUnitsAdapter
    }

    /**
     * Returns a closure that finds out which field changed by comparing targetView with the views
     * of the current binding. It reads the text from the binding rather than from the Editable
     * argument. If targetView matches none of the fields, nothing is sent.
     */
    private fun actionAfterTextChanged(targetView: View): (Editable?) -> Unit {
        return {
            viewBinding?.let { binding ->
                when (targetView) {
                    binding.streetAddress1 -> {
                        presenter?.onInputChanged(
                            InputChangedAction.StreetLine1Changed(
                                binding.streetAddress1.text.toString()
                            )
                        )
                    }

                    binding.streetAddress2 -> {
                        presenter?.onInputChanged(
                            InputChangedAction.StreetLine2Changed(
                                binding.streetAddress2.text.toString()
                            )
                        )
                    }

                    binding.city -> {
                        presenter?.onInputChanged(
                            InputChangedAction.CityChanged(
                                binding.city.text.toString()
                            )
                        )
                    }

                    binding.zipCode -> {
                        presenter?.onInputChanged(
                            InputChangedAction.ZipCodeChanged(
                                binding.zipCode.text.toString()
                            )
                        )
                    }

                    binding.territoryUnitEditText -> {
                        presenter?.onInputChanged(
                            InputChangedAction.TerritoryUnitChanged(
                                binding.territoryUnitEditText.text.toString()
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter and listener before the adapter reference is dropped, so the
        // spinner keeps neither one after the view is destroyed.
        viewBinding?.territoryUnit?.adapter = null
        viewBinding?.territoryUnit?.onItemSelectedListener = null
        territoryUnitsAdapter = null
    }

    /**
     * Uses the country's metadata to set the territory labels, the zip field and the country name.
     */
    override fun setLocalizedAddressMetadata(addressMetadata: AddressMetadata) {
        viewBinding?.let { binding ->
            binding.territoryUnitHint.text = addressMetadata.state
            binding.territoryUnitEditTextContainer.hint = addressMetadata.state
            // A null zip label hides the whole zip input. A non-null label becomes its hint.
            binding.zipCodeInput.isVisible = addressMetadata.zip != null
            binding.zipCodeInput.hint = addressMetadata.zip
            binding.country.setText(addressMetadata.countryName)
        }
    }

    override fun startLoading() {
        viewBinding?.progressLayout?.progress?.isVisible = true
    }

    override fun stopLoading() {
        viewBinding?.progressLayout?.progress?.isVisible = false
    }

    override fun setStatesData(statesMode: UserSelectableStatesMode) {
        when (statesMode) {
            is UserSelectableStatesMode.ManualEntry -> {
                viewBinding?.let { binding ->
                    binding.territoryUnitEditTextContainer.visible()
                    binding.territoryUnitSpinnerContainer.gone()
                    // Clearing the field fires its doAfterTextChanged watcher, so the presenter
                    // receives TerritoryUnitChanged("") when manual entry is chosen.
                    binding.territoryUnitEditText.setText("")
                }
            }
            is UserSelectableStatesMode.SelectionList -> {
                viewBinding?.let { binding ->
                    binding.territoryUnitEditTextContainer.gone()
                    binding.territoryUnitSpinnerContainer.visible()
                }
                // The spinner items are replaced with the given states. findStateIndex later
                // searches these items.
                territoryUnitsAdapter?.updateItems(statesMode.states.toList())
            }
        }
    }

    override fun showAddressPredictions(predictions: List<String>) {
        // The adapter gets the new list first, and the drop-down opens only when there is
        // something to show. An empty list closes any drop-down that is already open.
        addressPredictionsAdapter.data = predictions
        viewBinding?.streetAddress1?.let { addressView ->
            if (predictions.isNotEmpty()) {
                addressView.showDropDown()
            } else {
                addressView.dismissDropDown()
            }
        }
    }

    override fun setSaveButtonEnabled(isEnabled: Boolean) {
        viewBinding?.saveButton?.isEnabled = isEnabled
    }

    override fun setAddressData(address: Address?) {
        viewBinding?.let { binding ->
            binding.streetAddress1.setAdapter(null) // Temporarily disable the adapter
            val streetLine1 = address?.line1?.trim() ?: ""
            binding.streetAddress1.setText(streetLine1)
            binding.streetAddress1.setSelection(streetLine1.length) // Move cursor to the end
            binding.streetAddress1.setAdapter(addressPredictionsAdapter) // Re-enable the adapter

            binding.streetAddress2.setText(address?.line2 ?: "")

            binding.city.setText(address?.city ?: "")

            // The spinner is set even in manual-entry mode. The index is the one findStateIndex
            // returns for the state code.
            binding.territoryUnit.setSelection(findStateIndex(address?.state))
            // The text field is visible only after setStatesData chose ManualEntry, and only then
            // does the raw state string go into it.
            if (binding.territoryUnitEditTextContainer.isVisible) {
                binding.territoryUnitEditText.setText(address?.state ?: "")
            }

            // Like the fields above, this setText fires its watcher. Prefilling therefore sends
            // one change action per text field to the presenter.
            binding.zipCode.setText(address?.zipCode ?: "")
        }
    }

    override fun setDropdownVisibility(isVisible: Boolean) {
        if (isVisible) {
            viewBinding?.streetAddress1?.showDropDown()
        } else {
            viewBinding?.streetAddress1?.dismissDropDown()
        }
    }

    override fun setPostalCodeType(postalCodeType: PostalCodeType) {
        // The postal code type decides which keyboard and characters the zip field accepts.
        viewBinding?.zipCode?.inputType = postalCodeType.inputType
    }

    override fun showErrorMessage() {
        viewBinding?.root?.let { rootView ->
            val errorMessage = commonR.string.a47be16359bf443747c42f6aaf59cf9c7
            // The snackbar colors come from theme attributes, not fixed colors, so they follow the
            // active theme.
            val backgroundResId = AttrUtil.getResourceFromAttr(
                requireContext(),
                commonR.attr.emergencySnackBarBackground
            )
            val textColorResId = AttrUtil.getResourceFromAttr(
                requireContext(),
                commonR.attr.emergencySnackBarTextColor
            )
            rootView.showSnackbar(
                text = errorMessage,
                background = backgroundResId,
                textColor = textColorResId
            )
        }
    }

    /**
     * Scans the spinner items in order and returns the first whose code.code equals state. For
     * example, with items coded "A", "B", "C", the state "B" gives 1. "Z", a null state or a null
     * adapter gives -1.
     */
    private fun findStateIndex(state: String?): Int {
        return (0 until (territoryUnitsAdapter?.count ?: 0)).firstOrNull { index ->
            territoryUnitsAdapter?.getItem(index)?.code?.code == state
        } ?: -1
    }

    /**
     * Each call returns a new router object. Its navigation passes on the same userLocationId this
     * screen was opened with.
     */
    override fun getRouter() = object : AddressCreationContract.Router {

        override fun navigateToNextScreen() {
            findNavController().navigate(
                AddressCreationFragmentDirections.actionEnterAddressStepToProvideInfoInEnglishStep(
                    userLocationId = args.userLocationId
                )
            )
        }
    }

    /**
     * Shows each State by its name. An item view that is not a TextView is left as it is.
     */
    private class TerritoryUnitSpinnerAdapter(
        context: Context,
        itemLayoutId: Int,
        objects: List<State>
    ) : SpinnerAdapter<State>(context, itemLayoutId, objects) {

        override fun bindItem(view: View, itemPosition: Int) {
            (view as? TextView)?.let { textView ->
                textView.text = getItem(itemPosition)?.name
            }
        }
    }
}
