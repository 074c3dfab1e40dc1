/*
 * Shows a form where the user enters or edits a street address and hands each change to a
 * presenter and listeners. Once onViewCreated binds the layout, every text edit or spinner
 * selection rebuilds an Address through createAddress and passes it to onInputChangedListener. The
 * Next button sends that address to the presenter, which calls back the view methods below to fill
 * fields, toggle the state input, show predictions and enable Next. The binding, states adapter
 * and countryCode are shared across these callbacks. The binding exists only between onViewCreated
 * and onDestroyView. setStatesData must run before setData so the state value reaches the visible
 * input.
 */
package com.lansalor.app.main.locations.editor.address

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
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.lansalor.app.R
import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.alarm.provideGetUserIdInteractor
import com.lansalor.app.alarm.provideIsEmergencyResponseOfferAvailableInteractor
import com.lansalor.app.databinding.FragmentEnterAddressBinding
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.main.emergency.states.GetEmergencyResponseStateInteractorImpl
import com.lansalor.app.main.locations.di.InternalUserLocationModule
import com.lansalor.app.main.locations.editor.base.EditorFragment
import com.lansalor.app.main.locations.editor.base.EditorRouter
import com.lansalor.app.offers.domain.IsLocationSubscriptionSupportsERInteractor
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.locations.edit.domain.data.repository.AddressMetadataJsonConverter
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.localization.address.GetLocalizedAddressMetadataInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.location.countrycode.domain.model.AddressMetadata
import com.lansalor.location.countrycode.domain.model.State
import com.lansalor.location.countrycode.domain.model.UserSelectableStatesMode
import com.lansalor.locations.domain.GetPostalCodeTypeInteractor
import com.lansalor.locations.domain.model.postal.PostalCodeType
import com.lansalor.servicesfactories.geo.places.GetPlaceDetailsInteractor
import com.lansalor.servicesfactories.geo.places.GetPlacePredictionsInteractor
import com.lansalor.servicesfactories.geo.places.PlacesFetcherFactory
import com.lansalor.settings.emergency.ui.location.changelocationaddress.ChangeLocationAddressConfirmationDialogFragment
import com.lansalor.settings.emergency.ui.setup.addresscreation.PlacePredictionsAdapter
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import com.lansalor.commonresources.R as CommonR

/**
 * Passes its layout to EditorFragment and acts as its own EnterAddressView, so the presenter
 * drives this instance directly.
 */
class EnterAddressFragment :
    EditorFragment<Address, EnterAddressView, EnterAddressPresenter>(R.layout.fragment_enter_address),
    EnterAddressView {

    /**
     * Null outside the view's lifetime; every view method goes through a safe call, so presenter
     * calls after onDestroyView do nothing.
     */
    private var viewBinding: FragmentEnterAddressBinding? = null
    /**
     * Starts empty in onViewCreated and is filled only by setStatesData with a SelectionList.
     */
    private var statesAdapter: SpinnerAdapter? = null

    private val navArgs: EnterAddressFragmentArgs by navArgs()

    /**
     * This builds a new EnterAddressRouter on every call, each from the current nav args.
     */
    override fun getRouter(): EditorRouter<Address> = EnterAddressRouter(this, navArgs.editData, navArgs.flowType)

    override val toolbarTitleRes = CommonR.string.geo_setup_location_address_dialog_title

    /**
     * One places fetcher is shared by the details and predictions interactors. requireNotNull
     * throws IllegalArgumentException if the location module returns no interactor.
     */
    override fun createPresenter(): EnterAddressPresenter {
        val placesFetcher = PlacesFetcherFactory().getByCurrentConfiguration()
        return EnterAddressPresenter(
            editData = navArgs.editData,
            countryCode = VuezoneModel.getUserCountry(),
            getPostalCodeTypeInteractor = GetPostalCodeTypeInteractor(),
            getLocalizedAddressMetadataInteractor = GetLocalizedAddressMetadataInteractor(
                countryCode = VuezoneModel.getUserCountry(),
                addressMetadataJsonConverter = AddressMetadataJsonConverter()
            ),
            isUSUserInteractor = requireNotNull(InternalUserLocationModule
                .dependencies
                .provideCheckUserFromE911WhiteListCountriesInteractor(requireContext())),
            getStatesModeInteractor = AppSingleton.getInstance().moduleProvider.countryCodeModule
                .provideGetStatesModeByCountryCodeInteractor(),
            getPlaceDetailsInteractor = GetPlaceDetailsInteractor(placesFetcher),
            getPlacePredictionsInteractor = GetPlacePredictionsInteractor(placesFetcher),
            isLocationSubscriptionSupportsERInteractor = IsLocationSubscriptionSupportsERInteractor(
                provideServicePlanRepository()
            ),
            getEmergencyResponseStateInteractor = GetEmergencyResponseStateInteractorImpl(
                provideCurrentSelectedLocationIdRepository(),
                provideEmergencyLocationsRepository(),
                provideGetUserIdInteractor(),
                provideIsEmergencyResponseOfferAvailableInteractor(),
                locationId = navArgs.editData.id
            )
        )
    }

    /**
     * Stays empty until setLocalizedAddressMetadata runs, and every address built before then
     * carries it as is.
     */
    private var countryCode = ""

    /**
     * Created on first use and kept across view recreations; that first use calls requireContext,
     * so it must happen while attached.
     */
    private val addressPredictionsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PlacePredictionsAdapter(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is assigned before super.onViewCreated at the end, so view calls reached
        // from the superclass see a non-null binding.
        viewBinding = FragmentEnterAddressBinding.bind(view).also {
            it.toolbar.setBackClickListener {
                onNavigationListener?.onBackClick()
            }

            it.streetAddress1.setAdapter(addressPredictionsAdapter)

            // Programmatic setText also fires these watchers, so setData produces one
            // onInputChanged per field it sets.
            listOf(
                it.streetAddress1,
                it.streetAddress2,
                it.city,
                it.zipCode,
                it.stateEditText,
            ).forEach { textView ->
                textView.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        onInputChangedListener?.onInputChanged(
                            createAddress()
                        )
                    }
                })
            }

            // A spinner selection, including setSelection from setData, pushes a fresh address
            // too; clearing the selection is ignored.
            it.state.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    onInputChangedListener?.onInputChanged(createAddress())
                }
            }

            statesAdapter = SpinnerAdapter(
                requireContext(),
                R.layout.spinner_item_dropdown_item,
                mutableListOf()
            )
            it.state.adapter = statesAdapter

            // Next goes through the presenter, while Maybe later skips it and reports null to the
            // navigation listener.
            it.next.setOnClickListener {
                presenter.onNextClick(createAddress())
            }

            it.maybeLater.setOnClickListener {
                onNavigationListener?.onNextClick(null)
            }

            (activity as? AppCompatActivity)?.let { compatActivity ->
                UIUtilsApiPublicComponentHolder.get()
                    .getDecoratedToolbarController(it.appBarLayout, compatActivity).setup()
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Detaches the adapter and listener from the spinner before dropping the references, so the
     * spinner keeps no link to them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding?.state?.apply {
            adapter = null
            onItemSelectedListener = null
        }
        statesAdapter = null
        viewBinding = null
    }

    override fun setE911Eligible(isEligible: Boolean) {
        viewBinding?.addressUsageDescription?.isVisible = isEligible
    }

    override fun setLocationName(name: String?) {
        // Appends a space and the name only when a name is given, e.g. "Home" gives the resource
        // text followed by " Home".
        viewBinding?.title?.text = getString(CommonR.string.aab4dc186b167ea5c0672face9c9b69fb) + (if (name != null) " $name" else "")
    }

    override fun setPostalCodeType(postalCodeType: PostalCodeType) {
        viewBinding?.zipCode?.inputType = postalCodeType.inputType
    }

    /**
     * Shows either the spinner or the free-text field. Manual entry also clears the text, which
     * fires its watcher.
     */
    override fun setStatesData(statesMode: UserSelectableStatesMode) {
        when (statesMode) {
            is UserSelectableStatesMode.SelectionList -> {
                viewBinding?.also {
                    it.stateEditTextContainer.gone()
                    it.stateSpinnerContainer.visible()
                }
                // Only replaces the items; no selection is made here.
                statesAdapter?.updateItems(statesMode.states.toList())
            }

            UserSelectableStatesMode.ManualEntry -> viewBinding?.also {
                it.stateSpinnerContainer.gone()
                it.stateEditTextContainer.visible()
                it.stateEditText.setText("")
            }
        }
    }

    /**
     * The drop-down is shown or dismissed before the adapter receives the new list.
     */
    override fun showAddressPredictions(predictions: List<String>) {
        viewBinding?.streetAddress1?.run {
            if (predictions.isNotEmpty()) {
                showDropDown()
            } else {
                dismissDropDown()
            }
        }
        addressPredictionsAdapter.data = predictions
    }

    /**
     * On confirmation this routes straight to the next step with the current form contents,
     * without going back through presenter.onNextClick.
     */
    override fun setUpWarningDialogListener() {
        ChangeLocationAddressConfirmationDialogFragment.registerResultListener(
            childFragmentManager,
            this
        ) { isAddressChangeConfirmed ->
            if (isAddressChangeConfirmed) {
                getRouter().next(createAddress())
            }
        }
    }

    override fun showWarningDialog() {
        ChangeLocationAddressConfirmationDialogFragment().show(
            childFragmentManager,
            ChangeLocationAddressConfirmationDialogFragment.TAG
        )
    }

    override fun showProgress() {
        viewBinding?.progressLayout?.progress?.isVisible = true
    }

    override fun hideProgress() {
        viewBinding?.progressLayout?.progress?.isVisible = false
    }

    override fun setLocalizedAddressMetadata(addressMetadata: AddressMetadata) {
        viewBinding?.also {
            it.stateHint.text = addressMetadata.state
            it.stateEditTextContainer.hint = addressMetadata.state
            // A null zip hides the field, but createAddress still reads its text, which is empty
            // unless set earlier.
            it.zipCodeLayout.isVisible = addressMetadata.zip != null
            it.zipCodeLayout.hint = addressMetadata.zip
            it.country.setText(addressMetadata.countryName)
            countryCode = addressMetadata.countryCode
        }
    }

    /**
     * Which state input gets the value depends on the current visibility of
     * stateEditTextContainer. If setStatesData has not run yet, a state such as "CA" may go to the
     * hidden text field and be lost.
     */
    override fun setData(data: Address?) {
        viewBinding?.also {
            it.streetAddress1.setText(data?.streetAddress1)
            it.streetAddress2.setText(data?.streetAddress2)
            it.city.setText(data?.city)

            val isEditTextStateShown = it.stateEditTextContainer.isVisible

            if (isEditTextStateShown) {
                it.stateEditText.setText(data?.state)
            } else {
                val stateIndex = findStateIndex(data?.state)
                // findStateIndex returns -1 when no item matches, and then the previous selection
                // is kept.
                if (stateIndex >= 0 && stateIndex < it.state.count) {
                    it.state.setSelection(stateIndex)
                }
            }

            it.zipCode.setText(data?.zipCode)
        }
    }

    /**
     * Walks the adapter in order and returns the first index whose State code equals the given
     * string. It returns -1 when nothing matches or there is no adapter.
     */
    private fun findStateIndex(state: String?): Int {
        for (i in 0 until (statesAdapter?.count ?: 0)) {
            val item = statesAdapter?.getItem(i)
            if (item?.code?.code == state) {
                return i
            }
        }

        return -1
    }

    override fun setDataValidated(isValidated: Boolean) {
        viewBinding?.next?.isEnabled = isValidated
    }

    override fun setToolbarTitle(title: String) {
        viewBinding?.toolbar?.setTitle(title)
    }

    override fun setActionButtonTitle(@StringRes titleRes: Int) {
        viewBinding?.next?.setText(titleRes)
    }

    /**
     * Maybe later is offered only when not editing.
     */
    override fun setEditMode(isEditMode: Boolean) {
        super.setEditMode(isEditMode)
        viewBinding?.maybeLater?.isVisible = !isEditMode
    }

    /**
     * Returns null when there is no binding. The state comes from the visible input, or "" when
     * the spinner has no State selected. Only streetAddress2 becomes null when blank, and the
     * other fields keep empty strings.
     */
    private fun createAddress(): Address? {
        return viewBinding?.run {
            val isEditTextStateShown = stateEditTextContainer?.isVisible ?: false

            val state = if (isEditTextStateShown) {
                stateEditText.text.toString()
            } else {
                (state.selectedItem as? State)?.code?.code ?: ""
            }

            Address(
                streetAddress1 = streetAddress1.text.toString(),
                streetAddress2 = streetAddress2.textOrNull(),
                city = city.text.toString(),
                zipCode = zipCode.text.toString(),
                countryCode = this@EnterAddressFragment.countryCode,
                state = state,
            )
        }
    }

    companion object {
        /**
         * Whitespace-only text counts as missing: "  " gives null, while "Apt 4" gives "Apt 4".
         */
        private fun EditText.textOrNull() =
            text?.takeUnless(CharSequence::isBlank)?.toString()
    }

    /**
     * Renders each State by its name in both the closed and drop-down views, while selection
     * matching in findStateIndex uses its code.
     */
    private class SpinnerAdapter(
        context: Context,
        @LayoutRes val layoutResId: Int,
        objects: MutableList<State>
    ) : ArrayAdapter<State>(context, layoutResId, objects) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses convertView when given and otherwise inflates without a parent. The cast
            // requires the layout root to be a TextView.
            return (convertView ?: LayoutInflater.from(context).inflate(layoutResId, null)).apply {
                (this as TextView).text = getItem(position)?.name
            }
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return (convertView ?: LayoutInflater.from(context).inflate(layoutResId, null)).apply {
                (this as TextView).text = getItem(position)?.name
            }
        }

        /**
         * Replaces the whole list, then notifies the spinner so it redraws.
         */
        fun updateItems(objects: List<State>) {
            clear()
            addAll(objects)
            notifyDataSetChanged()
        }
    }
}
