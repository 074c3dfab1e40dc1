/*
 * Camera discovery screen that drives the flow's CameraDiscoveryFlowController through the
 * fragment lifecycle and advances the flow once a camera sync finishes.
 */
package com.lansalor.app.setup.camera

import android.os.Bundle
import com.lansalor.app.setup.discovery.CameraSyncCallback
import com.lansalor.app.setup.fragment.SetupInformationalFragment

class SetupCameraDiscoveryFragment : SetupInformationalFragment(), CameraSyncCallback {

    private var controller: CameraDiscoveryFlowController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The as? cast leaves controller null when the flow does not implement the interface, so
        // every controller call below then does nothing.
        controller = setupFlow as? CameraDiscoveryFlowController
    }

    override fun onResume() {
        super.onResume()
        controller?.apply {
            startDiscovery(null)
            setCameraSyncCallback(this@SetupCameraDiscoveryFragment)
        }
    }

    /**
     * Mirrors onResume, so discovery runs and sync callbacks arrive only while the fragment is
     * resumed.
     */
    override fun onPause() {
        super.onPause()
        controller?.apply {
            stopDiscovery(null)
            setCameraSyncCallback(null)
        }
    }

    override fun onStart() {
        super.onStart()
        controller?.apply { sendWPSListenerCommandToBaseStation(null) }
    }

    override fun onBackClick() {
        controller?.stopDiscovery(null)
        super.onBackClick()
    }

    /**
     * Advances on every sync result; neither success nor deviceId is checked.
     */
    override fun onCameraSyncFinished(deviceId: String?, success: Boolean) {
        setupFlow.onNext()
    }
}
