package com.lansalor.app.main.locations.editor.address

import com.lansalor.app.main.locations.editor.base.EditorView
import com.lansalor.location.countrycode.domain.model.AddressMetadata
import com.lansalor.location.countrycode.domain.model.UserSelectableStatesMode
import com.lansalor.locations.domain.model.postal.PostalCodeType

/**
 * View of the address step of the location editor.
 */
interface EnterAddressView : EditorView<Address> {

    fun setLocationName(name: String?)

    fun setPostalCodeType(postalCodeType: PostalCodeType)

    /**
     * Eligible users are told that the address is also used for emergency calls.
     */
    fun setE911Eligible(isEligible: Boolean)

    fun setStatesData(statesMode: UserSelectableStatesMode)

    fun setLocalizedAddressMetadata(addressMetadata: AddressMetadata)

    fun showAddressPredictions(predictions: List<String>)

    /**
     * Listens for the answer to the address change warning.
     */
    fun setUpWarningDialogListener()

    fun showWarningDialog()

    fun showProgress()

    fun hideProgress()
}
