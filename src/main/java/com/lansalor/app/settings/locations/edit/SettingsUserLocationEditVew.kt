/*
 * Contract between the location-edit screen and its presenter. The presenter fills the form with
 * location data, address metadata and a states mode that chooses between a selection list and free
 * entry. It also toggles progress, errors, the name warning and update availability. Each field
 * edit and the update request go back to the presenter through the single ActionListener set on
 * the view.
 */
package com.lansalor.app.settings.locations.edit

import com.lansalor.location.countrycode.domain.model.AddressMetadata
import com.lansalor.location.countrycode.domain.model.UserSelectableStatesMode
import com.lansalor.locations.domain.model.Address
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.base.clean.ui.BaseView

interface SettingsUserLocationEditVew : BaseView {

    fun setActionListener(listener: ActionListener)
    fun setLocalizedAddressMetadata(addressMetadata: AddressMetadata)
    fun setLocationData(location: UserLocation, userSelectableStatesMode: UserSelectableStatesMode)
    fun updateAddressViews(address: Address, userSelectableStatesMode: UserSelectableStatesMode)
    fun showAddressPredictions(predictions: List<String>)
    fun showProgress()
    fun hideProgress()
    fun displayOperationFailedError()
    fun setLocationNameWarningVisibility(isVisible: Boolean)
    fun setReadyToUpdate(isUpdateAvailable: Boolean)
    /**
     * Takes the callback to run if the user confirms the pending changes.
     */
    fun showConfirmChangesMessage(onConfirmed: () -> Unit)

    interface ActionListener {
        fun onLocationNameChanged(name: String)
        fun onIconSelected(iconId: String)
        fun onStateChanged(state: String)
        fun onCityChanged(city: String)
        fun onStreetAddress1Changed(address: String)
        fun onStreetAddress2Changed(address: String)
        fun onZipCodeChanged(zip: String)
        fun onProcessUpdateSelected()
    }
}
