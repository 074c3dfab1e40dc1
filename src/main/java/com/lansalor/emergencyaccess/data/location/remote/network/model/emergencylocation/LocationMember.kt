/*
 * Gson model of a location member in which name and additionalInfo are required, while languages,
 * gender, age (a String), birthdate (a Long) and photo are nullable.
 */
package com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation

import com.google.gson.annotations.SerializedName

data class LocationMember(
    @SerializedName("name")
    val name: String,
    @SerializedName("languages")
    val languages: List<String>?,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("age")
    val age: String?,
    @SerializedName("birthdate")
    val birthDate: Long?,
    @SerializedName("photo")
    val photoUrl: String?,
    @SerializedName("additionalInfo")
    val additionalInfo: String
)
