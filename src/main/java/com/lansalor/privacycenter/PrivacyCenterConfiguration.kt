/*
 * Holds the account, locale, endpoint and access values that each launcher takes and passes to the
 * dependency setup along with its interactors.
 */
package com.lansalor.privacycenter

import com.lansalor.privacycenter.domain.model.UserData

class PrivacyCenterConfiguration(
    val baseUrl: String,
    val authorizationToken: String,
    val isEuUser: Boolean,
    val language: String,
    val userData: UserData,
    val paymentId: String?,
    val grantAccessAvailable: Boolean,
    val deviceId: String,
    val userLogin: String,
    val userPassword: String
)
