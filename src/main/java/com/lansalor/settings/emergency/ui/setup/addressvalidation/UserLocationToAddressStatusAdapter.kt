package com.lansalor.settings.emergency.ui.setup.addressvalidation

import com.lansalor.base.function.Adapter
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.settings.emergency.ui.setup.addressvalidation.model.AddressStatus
import javax.inject.Inject

/**
 * A location that is not cached, or has no address, gives AddressIsEmpty; otherwise the location's
 * name and its address on one line, e.g. "1 Main St, Springfield, IL 62701".
 */
class UserLocationToAddressStatusAdapter @Inject constructor() : Adapter<EmergencyLocation?, AddressStatus> {

    override fun convert(input: EmergencyLocation?): AddressStatus {
        val address = input?.address ?: return AddressStatus.AddressIsEmpty
        val addressLine = listOf(address.line1, address.line2, address.city, "${address.state} ${address.zipCode}".trim())
            .filter { it.isNotBlank() }
            .joinToString(", ")
        return AddressStatus.AddressIsIncorrect(input.name, addressLine)
    }
}
