/*
 * Formats an address as two lines: line1, then city, state and zip code as "city, state zip".
 */
package com.lansalor.app.settings.directdispatch.location.edit

import com.lansalor.base.function.Adapter
import com.lansalor.emergencyaccess.domain.location.model.Address

class LocationAddressStringAdapter : Adapter<Address, String> {

    override fun convert(input: Address): String {
        return "${input.line1}\n${input.city}, ${input.state} ${input.zipCode}"
    }
}
