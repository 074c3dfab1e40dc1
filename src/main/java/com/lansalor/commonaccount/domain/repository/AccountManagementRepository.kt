package com.lansalor.commonaccount.domain.repository

import com.lansalor.commonaccount.Model.VoicePIN.VerifyUserSecretResponse
import com.lansalor.commonaccount.Model.VoicePIN.VoicePinValue
import com.lansalor.commonaccount.presentation.accountprofile.model.AccountProfileScreenData

/**
 * What the account page reads and changes.
 */
interface AccountManagementRepository {

    suspend fun getAccountManagementData(): AccountProfileScreenData

    suspend fun getVoicePinValue(): VoicePinValue

    /**
     * Returns once the app has finished the logout it was asked for.
     */
    suspend fun logoutRequest()

    suspend fun saveVoicePinValue(voicePinValue: VoicePinValue)

    suspend fun getUserSecretTypes(): Result<VerifyUserSecretResponse>
}
