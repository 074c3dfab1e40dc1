/*
 * Gson maps the JSON reply for adding an emergency location contact onto a contact id and its
 * location statuses.
 */
package com.lansalor.emergencyaccess.data.location.remote.network.model.response

import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.LocationContactStatus
import com.google.gson.annotations.SerializedName

/**
 * Gson may leave these non-null properties null if their keys are absent.
 */
data class AddEmergencyLocationContactResponse(
    @SerializedName("contactId")
    val contactId: String,
    @SerializedName("locationContactStatuses")
    val locationContactStatuses: List<LocationContactStatus>
)
