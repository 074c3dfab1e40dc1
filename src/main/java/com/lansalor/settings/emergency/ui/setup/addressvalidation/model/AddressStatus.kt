/*
 * Address states for the validation screen; only the incorrect one carries a name and an address.
 */
package com.lansalor.settings.emergency.ui.setup.addressvalidation.model

sealed class AddressStatus {
    object AddressIsEmpty : AddressStatus()
    class AddressIsIncorrect(val locationName: String, val address: String) : AddressStatus()
}
