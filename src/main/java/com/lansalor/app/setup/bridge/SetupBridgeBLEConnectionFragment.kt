/*
 * Handles the BLE connection step of bridge setup: it scans for the bridge, connects over GATT
 * using the flow's serial number, then advances the setup flow. A scan failure, a connection
 * result or a two-minute discovery timeout can each advance the flow. Failures are first recorded
 * in connectionErrorEnum. The stopped flag is true from onStop until the next onResume, and
 * callbacks skip advancing while it is set. onResume then replays any error recorded after
 * onStart. onCreate wires the callbacks and handler, onStart builds a fresh GATT service and arms
 * the timeout, and onStop disarms it.
 */
package com.lansalor.app.setup.bridge

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.lansalor.app.setup.essential2.di.component.BLEUiComponentHolder
import com.lansalor.app.setup.fragment.SetupBaseBLEConnectionFragment
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.ble.BridgeGattService
import com.lansalor.ble.connect.BLEConnectionCallback
import com.lansalor.ble.model.BLEDevice
import com.lansalor.ble.scan.BLEScannerCallback
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.logger.ArloLog

class SetupBridgeBLEConnectionFragment : SetupBaseBLEConnectionFragment() {

    private var bridgeSetupFlow: BridgeSetupFlow? = null
    private var mConnectionCallback: BLEConnectionCallback? = null
    /**
     * Holds the failure kind for the current start. NONE means nothing is pending replay in
     * onResume.
     */
    private var connectionErrorEnum = ConnectionErrorEnum.NONE
    /**
     * Starts false, so callbacks arriving before the first onResume still advance the flow.
     */
    private var stopped = false
    /**
     * Posted on mHandler in onStart and removed in onStop or on scan failure. Once it fires, it
     * advances the flow as a scan failure.
     */
    private var discoveryTimeoutHandler: Runnable? = null
    private var mHandler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BLEUiComponentHolder.internal.inject(this)
        // Assumes the host flow is a BridgeSetupFlow. Any other flow throws ClassCastException
        // here.
        bridgeSetupFlow = setupFlow as BridgeSetupFlow
        bridgeSetupFlow?.setBLEDeviceManage(bleDeviceManager)
        bridgeSetupFlow?.setBridgeBLETimeout(false)

        setScannerCallback(object : BLEScannerCallback {
            override fun onScanSuccess(device: BLEDevice) {
                ArloLog.d(TAG, "onScanSuccess", true)
                bridgeSetupFlow?.bridgeGattService = bridgeGattService
                bridgeSetupFlow?.let {
                    // Without a serial number no connection is attempted, and the discovery
                    // timeout eventually advances the flow.
                    val serialNumber = it.serialNumber ?: return
                    with(bleDeviceManager) {
                        connect(
                            serialNumber,
                            bridgeGattService
                        )
                    }
                }
            }

            override fun onScanFail(errMsg: String?) {
                bridgeSetupFlow?.setupSessionModel?.onboardingFlowTrackingRepo?.trackDeviceDiscoveryCheckpointFailure(
                    errorMessage = errMsg,
                    deviceType = DEVICE_TYPE.arlobridge,
                    deviceId = bridgeSetupFlow?.serialNumber,
                )
                ArloLog.e(TAG, "Scan failed. Reason: $errMsg")
                connectionErrorEnum = ConnectionErrorEnum.SCAN_FAILED
                // The scan's timeout ends with the discovery timeout's, which would move the flow on again.
                mHandler?.removeCallbacks(discoveryTimeoutHandler!!)
                if (!stopped) onNextClick()
            }

            override fun onScanningInProgress() {
            }

            override fun onBluetoothDisabled() {
            }
        })

        mConnectionCallback = object : BLEConnectionCallback {
            override fun onConnectionSuccess() {
                ArloLog.d(TAG, "onConnectionSuccess", true)
                // On success connectionErrorEnum stays NONE, so onResume replays nothing.
                if (!stopped) setupFlow.onNext()
            }

            override fun onConnectionFailure() {
                ArloLog.d(TAG, "onConnectionFailure", true)
                connectionErrorEnum = ConnectionErrorEnum.CONNECTION_FAILED
                if (!stopped) setupFlow.onNext()
            }
        }

        // Runs only between onStart and onStop, because onStop removes it.
        discoveryTimeoutHandler =
            Runnable {
                connectionErrorEnum = ConnectionErrorEnum.SCAN_FAILED
                setupFlow.onNext()
            }
        mHandler = Handler(Looper.getMainLooper())
    }

    override fun onStart() {
        // Rebuilt on every start with the connection callback and the flow's bridge key, and
        // shared with the flow.
        bridgeGattService = BridgeGattService(mConnectionCallback, this.bridgeSetupFlow?.bridgeKey)
        bridgeSetupFlow?.bridgeGattService = bridgeGattService
        super.onStart()

        // Any error recorded while stopped is discarded here before onResume checks it.
        connectionErrorEnum = ConnectionErrorEnum.NONE
        if (discoveryTimeoutHandler != null && mHandler != null) {
            // Fires after 120,000 ms unless a scan failure or onStop removes it first.
            mHandler!!.postDelayed(discoveryTimeoutHandler!!, DISCOVERY_TIMEOUT_MS.toLong())
        }
    }

    override fun onResume() {
        super.onResume()
        stopped = false
        // Catches a failure that arrived after onStart, while stopped was still true, and advances
        // through onNextClick.
        if (connectionErrorEnum != ConnectionErrorEnum.NONE) onNextClick()
    }

    override fun onStop() {
        super.onStop()
        if (discoveryTimeoutHandler != null && mHandler != null) {
            // Keeps the timeout from advancing the flow while the fragment is not visible.
            mHandler!!.removeCallbacks(discoveryTimeoutHandler!!)
        }
        stopped = true
    }

    private enum class ConnectionErrorEnum {
        NONE, SCAN_FAILED, CONNECTION_FAILED
    }

    companion object {
        /**
         * 2 × 60 × 1000 = 120,000 ms.
         */
        private const val DISCOVERY_TIMEOUT_MS = 2 * 60 * 1000 // 2 minutes
    }
}
