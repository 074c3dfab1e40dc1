/*
 * Builds the account profile screen data from the manager's flags and the voice PIN held in
 * preferences, and writes PIN changes back to those preferences. Logout turns the manager's
 * listener and observer callbacks into one suspend call. Secret types are fetched through the
 * manager's callback API via await.
 */
package com.lansalor.commonaccount.data.repository

import com.lansalor.base.observable.Observer
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.Model.VoicePIN.VerifyUserSecretResponse
import com.lansalor.commonaccount.Model.VoicePIN.VoicePinValue
import com.lansalor.commonaccount.domain.repository.AccountManagementRepository
import com.lansalor.commonaccount.presentation.accountprofile.model.AccountProfileScreenData
import com.lansalor.commonaccount.singleton.PreferenceManager
import com.lansalor.commonaccount.util.extension.await
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Implementation class for the account management repository.
 *
 * @constructor Creates an AccountManagementRepositoryImpl instance.
 */
class AccountManagementRepositoryImpl internal constructor(
    private val cam: CommonAccountManager,
    private val preferenceManager: PreferenceManager
) :
    AccountManagementRepository {
    override suspend fun getAccountManagementData(): AccountProfileScreenData {
        val learnMoreUrl: String? = cam.learnMoreUrl
        val alexaPinEnabled: Boolean = cam.alexaPinEnabled
        val logoutEnabled: Boolean = cam.logoutButtonEnabled
        // Uses getVoicePinValue so the screen data and direct PIN reads share one conversion from
        // the stored preference.
        val voicePinValue: VoicePinValue = getVoicePinValue()
        return AccountProfileScreenData(
            learnMoreUrl = learnMoreUrl,
            isAlexaPinEnabled = alexaPinEnabled,
            isLogoutButtonEnabled = logoutEnabled,
            pinValue = voicePinValue
        )
    }

    override suspend fun getVoicePinValue(): VoicePinValue {
        return VoicePinValue.toVoicePinValue(preferenceManager.voiceVerificationPIN)
    }

    /**
     * Resumes at once when no logout listener is set; otherwise the caller stays suspended until
     * the manager notifies its logout observers.
     */
    override suspend fun logoutRequest()  = suspendCoroutine<Unit> { continuation ->
        if (cam.onLogoutRequestListener != null) {
            // The observer is registered before the listener runs, so a notification raised during
            // the listener call is still caught.
            cam.addLogoutObservable(object : Observer<Unit> {
                override fun onChanged(value: Unit) {
                    // Removing itself first keeps a later notification from resuming this
                    // continuation twice, which would throw.
                    cam.removeLogoutObservable(this)
                    continuation.resume(Unit)
                }
            })
            cam.onLogoutRequestListener?.invoke()
        } else
            continuation.resume(Unit)

    }

    /**
     * Only pinValue is persisted; getVoicePinValue rebuilds the full value through
     * VoicePinValue.toVoicePinValue.
     */
    override suspend fun saveVoicePinValue(voicePinValue: VoicePinValue) {
        preferenceManager.setVoiceVerificationPIN(voicePinValue.pinValue)
    }

    /**
     * Fetches the secret types configured for the user.
     */
    override suspend fun getUserSecretTypes(): Result<VerifyUserSecretResponse> = cam.await(
        { it },
        { manager, callback -> manager.getUserSecretTypes(callback) }
    )
}
