/*
 * Drives the 5 GHz network setup screen: bind makes this presenter the view's action listener, and
 * each request shows loading, runs one interactor in presenterScope, passes the result or the
 * exception text to the view, then hides loading. Every view call goes through ?., so it is
 * skipped while view is null.
 */
package com.lansalor.app.setup.camera.pro5.wifi5g

import com.lansalor.app.setup.camera.pro5.wifi5g.interactor.Get5GhzWifiNetworkListInteractor
import com.lansalor.app.setup.camera.pro5.wifi5g.interactor.Set5GhzWifiCredentialInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import kotlinx.coroutines.launch

class SetupPro5NetworkListPresenter(private val device: CameraInfo)
    : SetupPro5NetworkListContract.Presenter(), SetupPro5NetworkListContract.ActionListener {

    override fun bind(view: SetupPro5NetworkListContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun refresh5GhzNetworkList() {
        view?.startLoading()
        presenterScope.launch {
            // The cast sits inside runCatching, so a device that is not an ArloSmartDevice ends in
            // setError instead of a crash, and stopLoading still runs.
            runCatching { Get5GhzWifiNetworkListInteractor(device as ArloSmartDevice).invoke() }
                .onSuccess { view?.updateNetworkList(it) }
                .onFailure { view?.setError(it.toString()) }
            view?.stopLoading()
        }
    }

    override fun connectToNetwork(ssid: String, password: String) {
        view?.startLoading()
        presenterScope.launch {
            runCatching { Set5GhzWifiCredentialInteractor(device, ssid, password).invoke() }
                .onSuccess { view?.connect5GhzWifiSuccessful() }
                .onFailure { view?.setError(it.toString()) }
            view?.stopLoading()
        }
    }

}
