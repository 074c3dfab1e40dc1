/*
 * Creates or updates a Google Wallet generic pass named by the user, then records it as an NFC
 * pass for the setup flow's security hub. The view enables its next action only for a non-blank
 * name. Picking a name fetches any existing pass by object id, adds or updates it, and hands the
 * view a signed JWT to save to Google Pay. When the view reports the save, the presenter re-checks
 * the pass with Google, stores it through the NFC repository and advances the flow. Every failure
 * sets NfcPassCreationFailed before calling onNext.
 */
package com.lansalor.app.setup.nfc.create

import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.nfc.NfcSetupFlow
import com.lansalor.app.setup.nfc.googlepass.GooglePassRepository
import com.lansalor.app.setup.nfc.googlepass.domain.AddPassToGoogleInteractor
import com.lansalor.app.setup.nfc.googlepass.domain.CreateGenericObjectInteractor
import com.lansalor.app.setup.nfc.googlepass.domain.GenerateJwtSignedTokenInteractor
import com.lansalor.app.setup.nfc.googlepass.domain.GetGoogleObjectIdInteractor
import com.lansalor.app.setup.nfc.googlepass.domain.GetPassFromGoogleInteractor
import com.lansalor.app.setup.nfc.googlepass.domain.IsGooglePassExistsInteractor
import com.lansalor.app.setup.nfc.googlepass.domain.UpdatePassToGoogleInteractor
import com.lansalor.app.setup.nfc.repository.NfcRepository
import com.lansalor.app.setup.nfc.repository.interactor.AddNfcPassInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.setup.nfc.googlepass.GooglePassState
import com.lansalor.devices.setup.nfc.repository.model.NfcPass
import com.lansalor.logger.ArloLog
import com.google.api.services.walletobjects.model.GenericObject
import kotlinx.coroutines.delay

class SetupNameThePassPresenter(
        private val flow: NfcSetupFlow,
        private val googlePassRepository: GooglePassRepository,
        private val nfcRepository: NfcRepository
) : SetupNameThePassContract.Presenter() {

    override fun onPassNameSelected(passName: String) {
        createGooglePass(passName)
    }

    override fun onPassNameChanged(passName: String) {
        // A whitespace-only name such as "  " is blank, so the next action stays disabled.
        view?.setNextActionAvailable(passName.isNotBlank())
    }

    override fun onGooglePassSaved() {
        executeWithProgress {
            runCatching {
                // Waits 500 ms before querying Google. The NFC pass is created only if both the
                // existence check and the fetch by object id succeed; otherwise the flow goes to
                // the failure state.
                delay(DELAY_BEFORE_VERIFY_PASS_CREATION_MS)
                val isPassExists = IsGooglePassExistsInteractor(googlePassRepository)()
                val existedPass = GetPassFromGoogleInteractor(
                    googlePassRepository,
                    GetGoogleObjectIdInteractor()()
                )()
                if (isPassExists && existedPass != null) {
                    createNfcPass(existedPass)
                } else {
                    onGooglePassError()
                }
            }.onFailure {
                ArloLog.e(TAG, it.message, it)
                onGooglePassError()
            }
        }
    }

    override fun onGooglePassError() {
        // The state is set first so that the following onNext call sees the failure.
        flow.setFlowState(SetupFlowState.NfcPassCreationFailed)
        flow.onNext()
    }

    private fun createGooglePass(passName: String) = executeWithProgress {
        // Each attempt starts by resetting to InitialSetup, so a failure state left by an earlier
        // try does not affect this one.
        flow.setFlowState(SetupFlowState.InitialSetup)
        runCatching {
            val existedGooglePass = GetPassFromGoogleInteractor(
                googlePassRepository,
                GetGoogleObjectIdInteractor()()
            )()
            // The same object id is used for lookup and update, so selecting a name again updates
            // the stored pass instead of adding a second one.
            val newGooglePass = if (existedGooglePass == null) {
                CreateGenericObjectInteractor(passName)().also { newPass ->
                    AddPassToGoogleInteractor(googlePassRepository, newPass)()
                }
            } else {
                CreateGenericObjectInteractor(passName, existedGooglePass)().also { changedPass ->
                    UpdatePassToGoogleInteractor(
                        googlePassRepository,
                        changedPass,
                        GetGoogleObjectIdInteractor()()
                    )()
                }
            }
            GenerateJwtSignedTokenInteractor(newGooglePass)()
        }.onSuccess { signedJwt ->
            view?.savePassToGooglePay(signedJwt.signedJwtToken)
        }.onFailure { error ->
            flow.setFlowState(SetupFlowState.NfcPassCreationFailed)
            // The error is passed to the view before onNext moves the flow on.
            view?.setError(error.message)
            flow.onNext()
        }
    }

    private suspend fun createNfcPass(passObject: GenericObject) {
        runCatching {
            // The record's data is the Google object id and its name is the header's default
            // value. It is marked ACTIVE for the current user and the flow's security hub.
            AddNfcPassInteractor(
                nfcPass = NfcPass(
                    null,
                    data = passObject.id,
                    name = passObject.header.defaultValue.value,
                    arloUserId = VuezoneModel.getUserIDFromMemoryOrPreferences(),
                    status = GooglePassState.ACTIVE
                ),
                hub = flow.getSecurityHub(),
                repository = nfcRepository
            )()
        }.onFailure {
            ArloLog.e(TAG, "Failed to create NFC pass")
            flow.setFlowState(SetupFlowState.NfcPassCreationFailed)
            view?.setError(it.message)
        }
        // Runs whether the add succeeded or failed. Only the flow state differs:
        // NfcPassCreationFailed on failure, otherwise whatever was set earlier.
        flow.onNext()
    }

    companion object {
        /**
         * Used by onGooglePassSaved as the wait before checking that the pass exists.
         */
        const val DELAY_BEFORE_VERIFY_PASS_CREATION_MS = 500L
    }
}
