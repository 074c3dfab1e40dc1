/*
 * Runs the Wi-Fi network list step of a setup flow that talks to a device over BLE. When the view
 * becomes visible, it works forward through the chain of BLE connect, then service discovery, then
 * Wi-Fi scan, and starts at the first step the controller's flags do not mark as done. Scan
 * results return through wifiScanCallback, are sorted strongest first and are pushed to the view
 * inside presenterScope. Picking a network with a weak signal first shows a warning popup, and the
 * network then goes to the controller through onNetworkEntered.
 */
package com.lansalor.app.setup.essential2.setupnetwork

import android.net.wifi.WifiManager
import com.lansalor.app.setup.bellchime.parrot.NetworkConnectionController
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.ble.connect.BLEConnectionCallback
import com.lansalor.ble.connect.ServiceDiscoveryCallback
import com.lansalor.ble.model.SSIDResult
import com.lansalor.ble.scan.WiFiScanCallback
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class AvailableNetworkListPresenter(
    private val connectionController: NetworkConnectionController?,
    val shouldLoadStrongestWifiList: Boolean = false
) :
    AvailableNetworkListContract.Presenter(),
    AvailableNetworkListContract.ActionListener {
    companion object {
        /**
         * Signal buckets from calculateSignalLevel with four levels run from 0 to 3, so only
         * bucket 3 avoids the weak-network warning.
         */
        private const val WIFI_WEAK_SIGNAL_LEVEL = 2
        private const val NUM_OF_STRONGEST_NETWORK = 3
    }

    override fun bind(view: AvailableNetworkListContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun unbind() {
        super.unbind()
        view?.setActionListener(null)
    }

    /**
     * Each branch resumes the chain at its first unfinished step, so a screen shown again after
     * discovery only rescans.
     */
    override fun onViewVisible() {
        super.onViewVisible()
        connectionController?.apply {
            if (isDiscoverServiceCompleted) {
                onRefreshNetworkList()
            } else {
                if (isBLEConnected) {
                    discoverService()
                } else {
                    val bleDevice = bleDeviceConnect
                    if (bleDevice != null) {
                        connectToBLEDevice(bleDevice,
                            object : BLEConnectionCallback {
                                override fun onConnectionSuccess() {
                                    // Recording the connection lets a later onViewVisible skip
                                    // reconnecting and go straight to discoverService.
                                    isBLEConnected = true
                                    discoverService()
                                }

                                override fun onConnectionFailure() {
                                    isBLEConnected = false
                                    view?.setLoading(false)
                                    view?.setError("Failed to connect device")
                                }
                            }
                        )
                    } else {
                        view?.setLoading(false)
                        view?.setError("Device is not connected")
                    }
                }
            }
        }
    }

    fun discoverService() {
        // The first lambda reports errors and always clears loading, even when err is null; the
        // callback object handles the discovery outcome.
        connectionController?.discoverService(
            { err ->
                view?.setLoading(false)
                if (err != null) {
                    view?.setError(err)
                }
            },
            object : ServiceDiscoveryCallback {
                override fun onServiceDiscoverySuccess() {
                    // The flag makes later visits refresh directly, and loading is turned back on
                    // because a scan is about to start.
                    connectionController?.isDiscoverServiceCompleted = true
                    view?.setLoading(true)
                    onRefreshNetworkList()
                }

                override fun onServiceDiscoveryFailure(status: Int) {
                    connectionController?.isDiscoverServiceCompleted = false
                    view?.setLoading(false)
                    view?.setError("Service discovery failed")
                }
            }
        )
    }

    override fun onRefreshNetworkList() {
        connectionController?.getWifiList(wifiScanCallback)
    }

    override fun onNetworkSelected(ssidResult: SSIDResult) {
        // The level field is passed to calculateSignalLevel as the raw signal strength, which
        // yields a bucket from 0 to 3; for example, bucket 2 shows the popup and bucket 3 does
        // not.
        val level = WifiManager.calculateSignalLevel(ssidResult.level, ParrotNetworkListAdapter.WIFI_LEVEL_NUMBER)
        if (level <= WIFI_WEAK_SIGNAL_LEVEL) {
            // The network is only sent on inside the lambda handed to the popup, so nothing moves
            // forward until the view invokes it.
            view?.showWeakNetworkWarningPopup {
                sendNetworkNameToNextStep(ssidResult)
            }
        } else {
            sendNetworkNameToNextStep(ssidResult)
        }
    }

    private fun sendNetworkNameToNextStep(ssidResult: SSIDResult) {
        connectionController?.onNetworkEntered(ssidResult)
    }

    override fun onFindAnotherNetworkClicked() {
        connectionController?.onFindAnotherNetworkClicked()
    }

    /**
     * A null list means the scan produced nothing; view calls are launched in presenterScope
     * rather than made directly from the scan callback.
     */
    private var wifiScanCallback = WiFiScanCallback {
        if (it != null) {
            val sourceSSIDs = ArrayList<SSIDResult>()
            // Strength values of -70, -40 and -55 sort to -40, -55, -70, so take keeps the three
            // strongest when shouldLoadStrongestWifiList is set.
            sourceSSIDs.addAll(it.sortedByDescending { net -> net.level }) // sort networks by strong Rssi
            presenterScope.launch {
                view?.setNetworks(if (shouldLoadStrongestWifiList) sourceSSIDs.take(NUM_OF_STRONGEST_NETWORK) else sourceSSIDs)
                // An empty scan still passes an empty list to setNetworks before the error is
                // shown.
                if (sourceSSIDs.isEmpty()) {
                    view?.setError("No Networks found!")
                }
            }
        } else {
            presenterScope.launch {
                view?.setLoading(false)
                ArloLog.e(TAG, "BLE - onWiFiScanFinished. No SSIDs!")
                view?.setError("No Networks found!")
            }
        }
    }
}
