package com.lansalor.app.main.emergency.confirmationdialog

import android.content.res.Resources
import com.lansalor.app.main.emergency.confirmationdialog.base.models.ConfirmationItemDataModel
import com.lansalor.base.function.Adapter
import com.lansalor.emergencyaccess.domain.location.model.Address
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

/**
 * Turns emergency locations into confirmation pages: the location id is the page id, its name the
 * title and its address the subtitle. Order is kept.
 */
class EmergencyLocationToConfirmationItemAdapter(
    private val resources: Resources
) : Adapter<List<EmergencyLocation>, List<ConfirmationItemDataModel>> {

    override fun convert(input: List<EmergencyLocation>): List<ConfirmationItemDataModel> =
        input.map { location ->
            ConfirmationItemDataModel(
                id = location.id,
                title = location.name,
                subtitle = location.address?.let(::toAddressLine),
                iconId = null
            )
        }

    // Empty parts are skipped, so a missing second line leaves no double separator.
    private fun toAddressLine(address: Address): String =
        listOf(address.line1, address.line2, address.city, "${address.state} ${address.zipCode}".trim())
            .filter { it.isNotBlank() }
            .joinToString(", ")
}
