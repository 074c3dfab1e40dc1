package com.lansalor.commonaccount.presentation.accountprofile.model

import com.lansalor.commonaccount.Model.VoicePIN.VoicePinValue

/**
 * What the account page shows.
 */
data class AccountProfileScreenData(
    val learnMoreUrl: String?,
    val isAlexaPinEnabled: Boolean,
    val isLogoutButtonEnabled: Boolean,
    val pinValue: VoicePinValue
)
