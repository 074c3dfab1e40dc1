/*
 * Defines the address-creation screen's contract. The presenter receives save clicks and input
 * changes through ActionListener, then updates the View by enabling or disabling the save button,
 * showing predictions or an error, and filling in address, postal-code and state data. Moving to
 * the next step goes through the Router that the View returns.
 */
package com.lansalor.settings.emergency.ui.setup.addresscreation

import com.lansalor.emergencyaccess.domain.location.model.Address
import com.lansalor.location.countrycode.domain.model.AddressMetadata
import com.lansalor.location.countrycode.domain.model.UserSelectableStatesMode
import com.lansalor.locations.domain.model.postal.PostalCodeType
import com.lansalor.settings.emergency.ui.setup.addresscreation.model.InputChangedAction
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface AddressCreationContract {
    interface View : BaseView {
        fun getRouter(): Router
        fun setSaveButtonEnabled(isEnabled: Boolean)
        fun setLocalizedAddressMetadata(addressMetadata: AddressMetadata)
        fun showAddressPredictions(addresses: List<String>)
        fun setAddressData(address: Address?)
        fun setDropdownVisibility(visible: Boolean)
        fun showErrorMessage()
        fun setPostalCodeType(postalCodeType: PostalCodeType)
        fun setStatesData(statesMode: UserSelectableStatesMode)
    }

    interface Router {
        fun navigateToNextScreen()
    }

    interface ActionListener {
        fun onSaveAddressButtonClick()

        fun onInputChanged(inputChangedAction: InputChangedAction)
    }

    /**
     * Combines the base presenter lifecycle for View with the ActionListener callbacks, so one
     * object both handles input and updates the screen.
     */
    abstract class Presenter : BasePresenter<View>(), ActionListener
}
