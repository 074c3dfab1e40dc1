/*
 * Runs a settings screen for one NFC pass that has a matching Google Wallet generic object. Each
 * time the view becomes visible, it loads the Google object and the locally stored NfcPass. It
 * then either shows the pass or, when the object has no users or is expired, deletes the local
 * pass and closes the screen. The enable toggle, remove and rename actions all change the Google
 * object first and then the local pass through the security hub. Each action runs inside
 * executeWithProgress, and any thrown failure is logged and shown through displayError.
 */
package com.lansalor.app.settings.nfc

import com.lansalor.app.setup.nfc.googlepass.GooglePassRepository
import com.lansalor.app.setup.nfc.googlepass.domain.DeletePassFromGoogleInteractor
import com.lansalor.app.setup.nfc.googlepass.domain.EnablePassToGoogleInteractor
import com.lansalor.app.setup.nfc.googlepass.domain.GetGoogleObjectIdInteractor
import com.lansalor.app.setup.nfc.googlepass.domain.GetPassFromGoogleInteractor
import com.lansalor.app.setup.nfc.googlepass.domain.UpdatePassToGoogleInteractor
import com.lansalor.app.setup.nfc.hasUsers
import com.lansalor.app.setup.nfc.repository.NfcRepository
import com.lansalor.app.setup.nfc.repository.interactor.DeleteNfcPassInteractor
import com.lansalor.app.setup.nfc.repository.interactor.GetNfcPassByIdInteractor
import com.lansalor.app.setup.nfc.repository.interactor.UpdateNfcPassInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.nfc.googlepass.GooglePassState
import com.lansalor.devices.setup.nfc.repository.model.NfcPass
import com.lansalor.logger.ArloLog
import com.google.api.services.walletobjects.model.GenericObject

class SettingsGooglePassDetailsPresenter(
    private val passId: String,
    private val securityHubId: String,
    private val googlePassRepository: GooglePassRepository,
    private val nfcRepository: NfcRepository,
    private val deviceUtils: DeviceUtils,
) : SettingsNfcGooglePassContract.Presenter(), SettingsNfcGooglePassContract.View.ActionListener {

    /**
     * Looked up again on every access; if the hub is missing or has another type, the cast throws,
     * and the enclosing runCatching reports it as an error.
     */
    private val securityHub: SecurityHub
        get() = deviceUtils.getDeviceByDeviceId(securityHubId, SecurityHub::class.java) as SecurityHub

    private var router: SettingsGooglePassRouter? = null

    /**
     * Stays null until fetchPassDetails succeeds; until then, the actions that need it do nothing.
     */
    private var nfcPass: NfcPass? = null

    private var passObject: GenericObject? = null

    /**
     * Must run before any action, because it installs this presenter as the listener and creates
     * the router that renaming depends on.
     */
    override fun bind(view: SettingsNfcGooglePassContract.View) {
        super.bind(view)
        view.actionListener = this
        router = view.createRouter()
    }

    override fun unbind() {
        super.unbind()
        // Only the listener is cleared here; the router and the cached passes stay in place.
        getView()?.actionListener = null
    }

    override fun onViewVisible() {
        super.onViewVisible()

        // The data is fetched again on every visibility change, so the screen reflects edits made
        // elsewhere.
        fetchPassDetails()
    }

    override fun onSetGooglePassEnable(isEnable: Boolean) {
        executeWithProgress {
            val result = kotlin.runCatching {
                // With no loaded object, the block ends as a success with null, so no error is
                // shown and the local pass is left unchanged.
                val passObject = passObject ?: return@runCatching null
                val updatedPass = EnablePassToGoogleInteractor(
                    isEnable,
                    googlePassRepository,
                    passObject,
                    GetGoogleObjectIdInteractor().invoke()
                ).invoke()
                // The returned object replaces the cache, so later rename or remove calls work
                // from the updated copy.
                this.passObject = updatedPass


                // The local status is written only after the Google update returns; if that update
                // throws, the local status keeps its old value.
                val nfcPassTemp = nfcPass ?: return@runCatching null
                val updateNfcPass = nfcPassTemp.copy(
                    status = if (isEnable) GooglePassState.ACTIVE else GooglePassState.INACTIVE
                )
                UpdateNfcPassInteractor(
                    updateNfcPass,
                    securityHub,
                    nfcRepository
                ).invoke()
            }

            result.onFailure {
                ArloLog.e(TAG, "onSetGooglePassEnable($isEnable) failed", it)
                getView()?.displayError(it.message)
            }
        }
    }

    override fun onRemoveGooglePass() {
        executeWithProgress {
            val result = kotlin.runCatching {
                // When no Google object is loaded, deleting it on Google is skipped, but deleting
                // the local pass is still attempted.
                val passObject = passObject
                if (passObject != null) {
                    DeletePassFromGoogleInteractor(
                        googlePassRepository,
                        passObject,
                        GetGoogleObjectIdInteractor().invoke()
                    ).invoke()
                }
                // A missing local pass still ends as a success, so googlePassRemoved is called.
                val id = nfcPass?.id ?: return@runCatching
                DeleteNfcPassInteractor(
                    id,
                    securityHub,
                    nfcRepository
                ).invoke()
            }

            if (result.isSuccess) {
                getView()?.googlePassRemoved()
            }

            result.onFailure {
                ArloLog.e(TAG, "onRemoveGooglePass() failed", it)
                getView()?.displayError(it.message)
            }
        }
    }

    override fun onEditGooglePassName() {
        // Renaming needs both a loaded object and a router; without either, the request is ignored
        // without any message.
        val pass = passObject ?: return
        val router = router ?: return
        router.toEditPassNameScreen(pass.header.defaultValue.value) { name ->
            executeWithProgress {
                val result = kotlin.runCatching {
                    // The cached object is changed in place before the upload, so it holds the new
                    // name even if the upload then throws.
                    pass.header.defaultValue.value = name
                    UpdatePassToGoogleInteractor(
                        googlePassRepository,
                        pass,
                        GetGoogleObjectIdInteractor().invoke()
                    ).invoke()

                    // When nfcPass is null it stays null and no local update is made; otherwise it
                    // takes the value returned by the update.
                    nfcPass = nfcPass?.copy(name = name)?.let {
                        UpdateNfcPassInteractor(
                            it,
                            securityHub,
                            nfcRepository
                        ).invoke()
                    }
                }

                if (result.isSuccess) {
                    // The view is given the edited cached object, not an object read back from
                    // Google.
                    getView()?.setGooglePass(pass)
                }

                result.onFailure { throwable ->
                    ArloLog.e(TAG, "onEditGooglePassName() failed", throwable)
                    getView()?.displayError(throwable.message)
                }
            }
        }
    }

    private fun fetchPassDetails() {
        executeWithProgress {
            val result = kotlin.runCatching {
                passObject = GetPassFromGoogleInteractor(
                    googlePassRepository,
                    GetGoogleObjectIdInteractor().invoke()
                ).invoke()

                // The local pass is looked up by the passId given to the constructor.
                nfcPass = GetNfcPassByIdInteractor(passId, securityHub, nfcRepository).invoke()

                // If Google returns null, nothing is shown and no error is raised.
                passObject?.let { passObject ->
                    if (passObject.hasUsers() && passObject.state != GooglePassState.EXPIRED.value) {
                        getView()?.setGooglePass(passObject)
                    } else {
                        // The Google pass is no longer usable, so the local pass is removed and the screen closed
                        val pass = nfcPass
                        val passId = pass?.id
                        // Without a local pass and id, nothing is deleted and the screen stays
                        // open showing nothing.
                        if (pass != null && passId != null) {
                            DeleteNfcPassInteractor(
                                passId,
                                securityHub,
                                nfcRepository
                            ).invoke()
                            getView()?.finish()
                        }
                    }
                }
            }

            // Failures from either fetch land here; if the Google fetch succeeds but the local
            // lookup throws, passObject stays set.
            result.onFailure {
                ArloLog.e(TAG, "onEditGooglePassName() failed", it)
                getView()?.displayError(it.message)
            }
        }
    }
}
