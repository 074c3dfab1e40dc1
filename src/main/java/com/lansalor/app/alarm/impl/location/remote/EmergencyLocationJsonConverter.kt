/*
 * Turns one location JSON object into an EmergencyLocation. Required fields use get calls and
 * throw when absent, while contact details, address, property type, members and pets are optional.
 * The status is adjusted using the caller's isOwned flag and the contact verification state.
 * Unknown enum strings fail through error() with an IllegalStateException.
 */
package com.lansalor.app.alarm.impl.location.remote

import com.lansalor.app.utils.parse.JsonMapper
import com.lansalor.emergencyaccess.domain.location.model.Address
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.emergencyaccess.domain.location.model.Member
import com.lansalor.emergencyaccess.domain.location.model.Pet
import com.lansalor.emergencyaccess.domain.location.model.PropertyType
import com.lansalor.emergencyaccess.domain.location.model.Status
import org.json.JSONObject

internal class EmergencyLocationJsonConverter {

    fun convert(json: JSONObject, isOwned: Boolean): EmergencyLocation {
        val id = json.getString("locationId")
        val ownerId = json.getString("ownerId")
        val displayName = json.getString("locationName")

        // When contactDetails is absent, the phone and contact type come out null and the contact
        // counts as unverified.
        val contactDetails = json.optJSONObject("contactDetails")
        val contactPhoneNumber = contactDetails?.optString("phone", null)
        val contactType = contactDetails
            ?.optString("contactType", null)
            ?.let { convertContactType(it) }

        // Any value other than exactly "VERIFIED" counts as unverified, including a missing field.
        val isContactVerified = contactDetails?.optString("verificationStatus") == VERIFICATION_STATUS_VERIFIED

        // For example, a shared location (isOwned false) with status "ACTIVE" and no verified
        // contact is returned as ONBOARDING. An owned location keeps ACTIVE regardless of
        // verification.
        val status = convertStatus(json.getString("status"), isOwned, isContactVerified)
        val address = json.optJSONObject("address")?.let { convertAddress(it) }
        // The property type is parsed only when the key is present. An absent key gives null, but
        // an unknown value still throws.
        val propertyType = if (json.has("propertyType")) {
            convertPropertyType(json.getString("propertyType"))
        } else null
        // A missing array gives an empty list, and each element must parse as a member or the
        // whole conversion fails.
        val locationMembers = if (json.has("locationMembers")) {
            JsonMapper
                .mapToListOfJSONObjects(json.getJSONArray("locationMembers"))
                .map { convertMember(it) }
        } else {
            emptyList()
        }
        val locationPets = if (json.has("locationPets")) {
            JsonMapper
                .mapToListOfJSONObjects(json.getJSONArray("locationPets"))
                .map { convertPet(it) }
        } else {
            emptyList()
        }

        return EmergencyLocation(
            id = id,
            ownerId = ownerId,
            isOwned = isOwned,
            displayName = displayName,
            contactPhone = contactPhoneNumber,
            contactType = contactType,
            status = status,
            address = address,
            propertyType = propertyType,
            members = locationMembers,
            pets = locationPets
        )
    }

    private fun convertContactType(contactTypeString: String): ContactType {
        return when (contactTypeString) {
            "ADMIN" -> ContactType.ADMIN
            "OWNER" -> ContactType.OWNER
            "EMERGENCY" -> ContactType.EMERGENCY
            "FRIEND" -> ContactType.FRIEND
            else -> error("Unsupported contact type: $contactTypeString")
        }
    }

    /**
     * The string is mapped first and then downgraded. The order matters because the downgrade
     * applies only to a successfully parsed ACTIVE status.
     */
    private fun convertStatus(statusString: String, isOwned: Boolean, isContactVerified: Boolean): Status {
        val status = when (statusString) {
            "ACTIVE" -> Status.ACTIVE
            "INACTIVE" -> Status.INACTIVE
            "ONBOARDING" -> Status.ONBOARDING
            else -> error("Unsupported location status: $statusString")
        }

        // A shared location stays in onboarding until its contact is verified
        return if (!isOwned && status == Status.ACTIVE && !isContactVerified) {
            Status.ONBOARDING
        } else {
            status
        }
    }

    private fun convertAddress(addressJson: JSONObject): Address {
        // All five address fields are required, including line2. If any one is missing, the whole
        // location fails to convert.
        return Address(
            line1 = addressJson.getString("line1"),
            line2 = addressJson.getString("line2"),
            city = addressJson.getString("city"),
            state = addressJson.getString("state"),
            zipCode = addressJson.getString("zip")
        )
    }

    private fun convertPropertyType(propertyTypeString: String): PropertyType {
        return when (propertyTypeString) {
            "RESIDENTIAL" -> PropertyType.RESIDENTIAL
            "BUSINESS" -> PropertyType.BUSINESS
            else -> error("Unsupported property type string: $propertyTypeString")
        }
    }

    private fun convertMember(memberJson: JSONObject): Member {
        return Member(
            name = memberJson.getString("name"),
            birthdate = if (memberJson.has("birthdate")) memberJson.getLong("birthdate") else null,
            gender = memberJson.optString("gender", null),
            languages = memberJson.optJSONArray("languages")?.let { JsonMapper.mapToListOfStrings(it) } ?: emptyList(),
            photo = memberJson.optString("photo", null),
            additionalInfo = JsonMapper.getNullableString(memberJson, "additionalInfo")
        )
    }

    private fun convertPet(petJson: JSONObject): Pet {
        return Pet(
            additionalInfo = petJson.getString("additionalInfo")
        )
    }

    companion object {
        private const val VERIFICATION_STATUS_VERIFIED = "VERIFIED"
    }
}
