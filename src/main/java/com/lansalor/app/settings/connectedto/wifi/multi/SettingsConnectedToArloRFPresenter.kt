/*
 * Presents a camera's RF connection settings. bind builds the router from the view's navigator and
 * registers this presenter as the action listener. Each time the view becomes visible, it looks up
 * the paired security hub and hands it to the view with the camera. Toggle and unpair calls run in
 * presenterScope behind a loading indicator and show an error on failure.
 */
package com.lansalor.app.settings.connectedto.wifi.multi

import com.lansalor.app.settings.connectedto.SettingsCameraConnectedToRouter
import com.lansalor.app.settings.connectedto.security.hub.communication.GetPairedSecurityHubByCameraIdInteractor
import com.lansalor.app.setup.camera.pro5.rf.interactor.UnPairArloRFClientInteractor
import com.lansalor.app.setup.camera.pro5.wifi5g.interactor.SetArloRFEnabledInteractor
import com.lansalor.devices.camera.CameraInfo

import kotlinx.coroutines.launch

class SettingsConnectedToArloRFPresenter(
    private val device: CameraInfo
) : SettingsConnectedToArloRFContract.Presenter(), SettingsConnectedToArloRFContract.ActionListener {

    /**
     * Set only in bind, so toPairSecurityDevice before bind would throw on this uninitialised
     * property.
     */
    private lateinit var router: SettingsCameraConnectedToRouter

    /**
     * Holds the last state the interactor applied successfully; it stays null until the first
     * successful toggle.
     */
    private var isArloRFConnectionEnabled: Boolean? = null

    override fun bind(view: SettingsConnectedToArloRFContract.View) {
        super.bind(view)
        router = SettingsCameraConnectedToRouter(view.navigator, device)
        view.setActionListener(this)
    }

    /**
     * Runs on every visibility change, so the hub lookup is repeated rather than cached.
     */
    override fun onViewVisible() {
        super.onViewVisible()
        val hub = GetPairedSecurityHubByCameraIdInteractor().invoke()
        view?.setDevice(device, hub)
    }

    override fun arloRFConnectionStateUpdated(state: Boolean) {
        view?.startLoading()
        presenterScope.launch {
            // Any exception thrown by the interactor goes to onFailure instead of leaving the
            // coroutine.
            kotlin.runCatching {
                SetArloRFEnabledInteractor(device, state).invoke()
            }.onSuccess {
                view?.stopLoading()
                isArloRFConnectionEnabled = state
            }.onFailure {
                view?.stopLoading()
                // Reverts the switch. For example, if the user turns it on and the call fails, the
                // view is set back to off.
                view?.setArloRFConnectionState(!state)
                view?.displayError(null)
            }
        }
    }

    override fun unpairSecurityDevice() {
        view?.startLoading()
        presenterScope.launch {
            kotlin.runCatching {
                UnPairArloRFClientInteractor(device).invoke()
            }.onSuccess {
                view?.stopLoading()
                // After a successful unpair the screen is closed.
                view?.onBack()
            }.onFailure {
                view?.stopLoading()
                view?.displayError(null)
            }
        }
    }

    override fun toPairSecurityDevice() {
        router.toArloRFSetupFlow()

    }
}
