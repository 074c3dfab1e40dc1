package com.lansalor.privacycenter.domain.network

import com.google.gson.annotations.SerializedName

/**
 * The user's credentials, sent to confirm deleting the account.
 */
data class UserCredentialsBody(
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String
)
