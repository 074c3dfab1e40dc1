package com.lansalor.emergencyaccess.data.location.remote.network.model.response

import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.Address
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.ContactDetails
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.Coordinates
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.LocationMember
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.LocationPet
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.VerificationDevice
import com.google.gson.annotations.SerializedName

/**
 * Represents the response for a location.
 */
data class EmergencyLocationResponse(
        @SerializedName("locationId")
        val locationId: String,
        @SerializedName("ownerId")
        val ownerId: String,
        @SerializedName("contactDetails")
        val contactDetails: ContactDetails?,
        @SerializedName("locationName")
        val locationName: String,
        @SerializedName("locationType")
        val locationType: String?,
        @SerializedName("status")
        val status: String,
        @SerializedName("propertyType")
        val propertyType: String?,
        @SerializedName("buildingType")
        val buildingType: String?,
        @SerializedName("additionalInfo")
        val additionalInfo: String?,
        @SerializedName("address")
        val address: Address?,
        @SerializedName("gateCode")
        val gateCode: String?,
        @SerializedName("locationMembers")
        val locationMembers: List<LocationMember>?,
        @SerializedName("locationPets")
        val locationPets: List<LocationPet>?,
        @SerializedName("sharedWith")
        val sharedWith: List<ContactDetails>?,
        @SerializedName("locationIcon")
        val locationIcon: String,
        @SerializedName("latlng")
        val coordinates: Coordinates?,
        @SerializedName("verificationDevices")
        val verificationDevices: List<VerificationDevice>?
)
