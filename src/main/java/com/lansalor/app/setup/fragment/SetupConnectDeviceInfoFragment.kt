/*
 * Checks whether the camera behind the Kingfisher LTE setup flow is reachable, then enables the
 * next button and records the result on the flow. On resume it checks once. If the camera is not
 * yet available, it starts a coroutine that rechecks every 30000 ms up to 3 times, so the user
 * waits about 90 seconds before the flow moves on with deviceConnected set to false. The job is
 * kept in pollJob so that onPause can cancel it.
 */
package com.lansalor.app.setup.fragment

import androidx.lifecycle.lifecycleScope
import com.lansalor.app.setup.camera.kingfisher.mode.lte.KingfisherMultiModeLteSetupFlow
import com.lansalor.app.utils.extension.fragment.runOnUiThread
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.IBSNotification
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SetupConnectDeviceInfoFragment : SetupInformationalFragment() {

    val retryLimit = 3
    val retryTime = 30000L //ms

    private var pollJob: Job? = null

    override fun onPause() {
        pollJob?.cancel()
        pollJob = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        val isConnected = checkIfCameraConnected()
        updateNextButton(isConnected)
        if (isConnected) {
            (this.setupFlow as KingfisherMultiModeLteSetupFlow).deviceConnected = true
        } else {
            var attempts = 0
            // This polling is cancelled on pause, and by lifecycleScope when the fragment's lifecycle is destroyed.
            pollJob = lifecycleScope.launch {
                while (attempts < retryLimit) {
                    delay(retryTime)
                    runOnUiThread {
                        val isConnected = checkIfCameraConnected()
                        if (isConnected) {
                            updateNextButton(isConnected)
                            (setupFlow as KingfisherMultiModeLteSetupFlow).deviceConnected = true
                            // Cancels the polling coroutine, so the next delay ends the loop and
                            // isActive turns false, which skips the timeout step below.
                            cancel()
                        }
                    }
                    attempts++
                }

                // isActive is false when a check passed in the last attempt or the job was
                // cancelled, so the flow advances here only after a real timeout.
                if (attempts >= retryLimit && isActive) {
                    (setupFlow as KingfisherMultiModeLteSetupFlow).deviceConnected = false
                    setupFlow.onNext()
                }
            }
        }
    }

    /**
     * Returns false when the flow is not a KingfisherMultiModeLteSetupFlow. Otherwise it compares
     * the camera's connection state with available.
     */
    internal fun checkIfCameraConnected(): Boolean {
        val flow = this.setupFlow as? KingfisherMultiModeLteSetupFlow
        return flow?.let {
            return DeviceUtils.getInstance().getCameraByUniqueId(it.uniqueId)
                .propertiesData.connectionState == IBSNotification.ConnectionState.available
        } ?: false
    }

    internal fun updateNextButton(enableButton: Boolean) {
        view?.post {
            setNextButtonEnabled(enableButton)
        }
    }
}
