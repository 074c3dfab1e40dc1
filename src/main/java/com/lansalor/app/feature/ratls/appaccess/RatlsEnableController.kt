/*
 * Drives an EnableRatlsView for one base station. Binding registers the controller as both
 * listeners and fills the view from the cached RATLS status. A toggle request runs an enable
 * interactor behind a wait dialog and refreshes the view when it succeeds or fails, and losing
 * focus cancels a pending request. The view reference is nullable, so view calls made after unbind
 * are skipped.
 */
package com.lansalor.app.feature.ratls.appaccess

import com.lansalor.devices.camera.BaseStation
import com.lansalor.app.feature.ratls.appaccess.domain.EnableRatlsInteractor
import com.lansalor.app.library.domain.GetLibrarySourceNotificationPopupHasBeenShownInteractor
import com.lansalor.app.library.domain.SetLibrarySourceNotificationPopupShowInteractor
import com.lansalor.devices.storage.remote.status.RatlsStatus
import com.lansalor.app.storage.remote.status.RatlsStatusRepo
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.base.async.Cancellable

class RatlsEnableController(private val bs: BaseStation) :
    EnableRatlsView.OnRatlsEnableStatusChangeRequestListener,
    EnableRatlsView.OnViewFocusLostListener {
    private var enableRatlsView: EnableRatlsView? = null
    private var getStorageInfoTask: Cancellable? = null

    fun bind(enableRatlsView: EnableRatlsView) {
        this.enableRatlsView = enableRatlsView
        enableRatlsView.setOnRatlsEnableStatusChangeRequestListener(this)
        enableRatlsView.setOnViewFocusLostListener(this)
        refresh()
    }

    override fun onRatlsEnableStatusChangeRequest(enable: Boolean) {
        enableRatlsView?.startWaitDialog()
        // Without a device id no request is sent, so the switch is set back to the opposite of the
        // requested value and the dialog is closed.
        if (bs.deviceId == null) {
            //here is an exceptional case when our model is broken
            enableRatlsView?.showErrorMessage(null)
            enableRatlsView?.setRatlsEnabledStatus(!enable)
            enableRatlsView?.stopWaitDialog()
        } else {
            // Kept so focus loss can cancel the request; cleared when it finishes.
            getStorageInfoTask =
                EnableRatlsInteractor(
                    enable,
                    bs,
                    { ratlsStatus: RatlsStatus ->
                        // If RATLS is being enabled, check whether the popup
                        // still has to be shown
                        if (enable && !GetLibrarySourceNotificationPopupHasBeenShownInteractor().execute()) {
                            SetLibrarySourceNotificationPopupShowInteractor(true).invoke()
                        }
                        // Clearing the handle means a later focus loss neither cancels nor closes
                        // a dialog for a request that already finished.
                        getStorageInfoTask = null
                        enableRatlsView?.stopWaitDialog()
                        // Re-reads the cached status rather than trusting the requested value, so
                        // the switch shows what the repo now holds.
                        refresh()
                    }
                ) { errorMessage: String? ->
                    getStorageInfoTask = null
                    // The message may be null, and the refresh that follows resets the switch from
                    // the cache.
                    enableRatlsView?.showErrorMessage(errorMessage)
                    enableRatlsView?.stopWaitDialog()
                    refresh()
                }.invoke()
        }
    }

    /**
     * The support flag is always pushed. Enabled and port-forwarding states are pushed only when
     * supported, and each is false when no cached status exists.
     */
    private fun refresh() {
        enableRatlsView?.setRatlsSupported(isRatlsSupported)
        if (isRatlsSupported) {
            val ratlsStatus = RatlsStatusRepo.getCached(bs)
            enableRatlsView?.setRatlsEnabledStatus(ratlsStatus != null && ratlsStatus.isRatlsEnabled)
            enableRatlsView?.setRatlsPortForwardingEnabled(ratlsStatus != null && ratlsStatus.isRemoteAccessEnabled)
        }
    }

    override fun onViewFocusLost() {
        // Acts only while a request is pending, so losing focus while idle leaves the dialog
        // alone.
        if (getStorageInfoTask != null) {
            getStorageInfoTask?.cancel()
            getStorageInfoTask = null
            enableRatlsView?.stopWaitDialog()
        }
    }

    fun unbind() {
        // Only the view reference is dropped; a running request keeps going and its view calls
        // then do nothing.
        enableRatlsView = null
    }

    /**
     * False when the feature flag is off or when capabilities, local media storage or direct
     * access is absent; otherwise the direct-access support flag decides.
     */
    val isRatlsSupported: Boolean
        get() {
            if (!FeatureAvailability.isRatlsEnabled) {
                return false
            } else if (bs.getDeviceCapabilities()?.localMediaStorage?.directAccess == null) {
                return false
            }

            return bs.getDeviceCapabilities()!!.localMediaStorage.directAccess.isSupported
        }
}
